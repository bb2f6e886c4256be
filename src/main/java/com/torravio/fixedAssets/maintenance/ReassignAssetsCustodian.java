/*
 * Moves fixed assets from one custodian to another within the request's company when
 * REASIGNARTODOS is 1. executeNormal first stores the old custodian in a field.
 * getAllActiveFixedAccountList then uses that field to query the current asset rows delivered to
 * that person. For each asset whose account exists and is not canceled, it sets the new custodian
 * and the delivery date, and records the old custodian on the account. executeReverse does
 * nothing.
 */
package com.torravio.fixedAssets.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.fixedAssets.acco.AccountStatusTypes;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.prod.Tactivefixedaccount;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.List;

public class ReassignAssetsCustodian extends MaintenanceCommand {

    private static final String HQL_ALL_ASSETS = "FROM com.torravio.hb.persistence.prod.Tactivefixedaccount t "
            + "WHERE t.pk.fhasta=:fhasta " + "AND t.pk.cpersona_compania=:compania "
            + "AND t.cpersona_entrega=:cpersonacustodio";

    /**
     * executeNormal sets this field and getAllActiveFixedAccountList reads it, so the query only
     * works after executeNormal has assigned it.
     */
    private String oldCustodian;

    public Detail executeNormal(Detail detail) throws Exception {
        // Any value other than the exact string 1 leaves every asset as it is.
        boolean all = detail.findFieldByName("REASIGNARTODOS").getStringValue().equals("1");
        String newCustodian = detail.findFieldByName("NUEVOCUSTODIO").getStringValue();
        oldCustodian = detail.findFieldByName("CUSTODIOANTERIOR").getStringValue();
        if (all) {
            List<Tactivefixedaccount> lTactivefixedaccount = getAllActiveFixedAccountList(detail);
            for (Tactivefixedaccount tafa : lTactivefixedaccount) {
                TaccountKey accountkey = new TaccountKey(tafa.getPk().getCcuenta(),
                        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, tafa.getPk().getCpersona_compania());
                Taccount account = (Taccount) Helper.getBean(Taccount.class, accountkey);
                // An asset is skipped when it has no current account row or when its account
                // status equals the canceled status.
                if (account != null && account.getCestatuscuenta().compareTo(AccountStatusTypes.CANCELED.getStatus()) != 0) {
                    tafa.setCpersona_entrega(Integer.valueOf(newCustodian));
                    tafa.setFentrega(detail.getAccountingDate());
                    account.setCpersona_asesorexterno(Integer.valueOf(oldCustodian));
                }
            }
        }
        return detail;
    }

    public List<Tactivefixedaccount> getAllActiveFixedAccountList(Detail detail) {
        UtilHB util = new UtilHB(HQL_ALL_ASSETS);
        util.setInteger("compania", detail.getCompany());
        util.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);  
        // Integer.valueOf throws if oldCustodian is null or not numeric, for example when this
        // method is called before executeNormal.
        util.setInteger("cpersonacustodio", Integer.valueOf(oldCustodian));
        return util.getList();
    }
    
    public Detail executeReverse(Detail detail) throws Exception {
        return detail;
    }

}
