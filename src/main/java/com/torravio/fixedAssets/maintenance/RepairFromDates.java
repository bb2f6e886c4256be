/*
 * Resets the start date of a fixed asset's current balances to its depreciation start date, for
 * each account listed in a table of the request. The table is found through an alias held in the
 * field named by Constants.FIXED_ASSETS_TABLE. For each CCUENTA, executeNormal loads the current
 * account row and the fixed-asset row. When the accounting date differs from the acquisition date,
 * getBalances fetches that account's balances, and each one gets the new from date and is saved.
 */
package com.torravio.fixedAssets.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fixedAssets.common.Constants;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.prod.Tactivefixedaccount;
import com.torravio.hb.persistence.prod.TactivefixedaccountKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * @torravio Reparacion masiva de fechas desde
 *
 */
public class RepairFromDates extends MaintenanceCommand{

    /**
     * Holds the account of the record being processed so getBalances can read its number and
     * company; each loop pass overwrites it.
     */
    private Taccount taccount;
    
    private static final String HQL_GETBALANCES="FROM Tbalance t WHERE t.pk.ccuenta=:ccuenta AND t.pk.cpersona_compania=:compania AND t.pk.fhasta=:fhasta";
    
    @Override
    public Detail executeNormal(Detail detail) throws Exception {
        Field fAliasTable=detail.findFieldByName(Constants.FIXED_ASSETS_TABLE);
        Table fixedAssetsTable=detail.findTableByAlias(fAliasTable.getStringValue());
        Iterator<Record> itr=fixedAssetsTable.getRecords().iterator();
        while (itr.hasNext()){
            String ccuenta=itr.next().findFieldByName("CCUENTA").getStringValue();
            TaccountKey taccountkey=new TaccountKey(ccuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,detail.getCompany());
            // No null check follows, so a missing account or fixed-asset row throws
            // NullPointerException and stops the rest of the batch.
            taccount=(Taccount)Helper.getBean(Taccount.class, taccountkey);
            TactivefixedaccountKey tafaKey=new TactivefixedaccountKey(taccount.getPk().getCpersona_compania(),ccuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            Tactivefixedaccount tafa=(Tactivefixedaccount)Helper.getBean(Tactivefixedaccount.class,tafaKey);
            // Balances are left alone only when compareTo returns 0, meaning the accounting date
            // equals the acquisition date exactly.
            if(detail.getAccountingDate().compareTo(tafa.getFadquisicion())!=0){
                List<Tbalance> lbalance=getBalances();
                for(Tbalance bal:lbalance){
                    bal.setFdesde(tafa.getFiniciodepreciacion());
                    Helper.saveOrUpdate(bal);
                }
            }
        }
        return detail;
    }
    
    private List<Tbalance> getBalances(){
        UtilHB util=new UtilHB(HQL_GETBALANCES);
        util.setString("ccuenta", taccount.getPk().getCcuenta());
        util.setInteger("compania", taccount.getPk().getCpersona_compania());
        util.setDate("fhasta", ApplicationDates.DEFAULT_EXPIRY_DATE);
        // Reads the balances of the account currently held in taccount, limited to rows whose end
        // date is the default expiry date.
        return util.getList(false);
    }

    public Detail executeReverse(Detail detail) throws Exception {
        return detail;
    }

}
