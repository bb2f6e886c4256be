/*
 * Restores a fixed asset account's original cost from the change history of an earlier message.
 * executeNormal does nothing. executeReverse loads the current account row for the company and
 * CCUENTA. It then reads every history row logged under the MENSAJE_RVS message and applies the
 * previous COSTOORIGINAL value recorded for TCUENTAACTIVOSFIJOS. Finally it saves the account.
 */
package com.torravio.fixedAssets.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.prod.Tactivefixedaccount;
import com.torravio.hb.persistence.prod.TactivefixedaccountKey;
import com.torravio.hb.persistence.safe.Tchangeshistory;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

public class RealEstateMarketValueReset extends MaintenanceCommand{

    /**
     * Selects every history row logged under one message number; getChanges binds that number.
     */
    private static final String HQL_CHANGES="FROM com.torravio.hb.persistence.safe.Tchangeshistory t WHERE t.pk.numeromensaje=:numeromensaje";
    
    @Override
    public Detail executeNormal(Detail detail) throws Exception {
        return detail;
    }


    public Detail executeReverse(Detail detail) throws Exception {
        String account=detail.findFieldByName("CCUENTA").getStringValue();
        TactivefixedaccountKey tafak=new TactivefixedaccountKey(detail.getCompany(),account,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tactivefixedaccount tafa=(Tactivefixedaccount)Helper.getBean(Tactivefixedaccount.class, tafak);
        List<Tchangeshistory> changes=getChanges(detail.findFieldByName("MENSAJE_RVS").getStringValue());
        for(Tchangeshistory tch:changes){
            // Only entries for this table and column are applied. If several match, the last one
            // in list order wins, because each one overwrites the cost.
            if(tch.getPk().getTabla().equals("TCUENTAACTIVOSFIJOS") && tch.getPk().getCampo().equals("COSTOORIGINAL")){
                // A null previous value clears the cost. Any other value is parsed as a decimal,
                // so text that is not a number throws NumberFormatException.
                if(tch.getValoranterior()!=null){
                    tafa.setCostooriginal(new BigDecimal(tch.getValoranterior()));
                }else{
                    tafa.setCostooriginal(null);
                }
            }
        }
        Helper.saveOrUpdate(tafa);
        return detail;
    }
    
    private List<Tchangeshistory> getChanges(String messageId){
        UtilHB utilHB=new UtilHB(HQL_CHANGES);
        utilHB.setString("numeromensaje", messageId);
        return utilHB.getList();
    }

}
