/*
 * Hands the account officer role over on every open account of the request's company and subsystem
 * when REASIGNARTODOS is 1. executeNormal reads the old and new user codes and stores the old one
 * for getAllAccountsList to query. On each matching account it writes the new officer and keeps
 * the old one as the previous officer. executeReverse does nothing.
 */
package com.torravio.fixedAssets.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.List;

public class ReassignAssetsResponsible extends MaintenanceCommand {

    /**
     * Matches only current account rows and excludes one status code; the officer is compared as a
     * string.
     */
    private static final String HQL_ALL_ASSETS = "FROM com.torravio.hb.persistence.acco.Taccount t "
            + "WHERE t.pk.fhasta=:fhasta " + "AND t.pk.cpersona_compania=:compania "
            + "AND t.csubsistema=:subsistema "
            + "AND t.cestatuscuenta NOT IN ('003') "
            + "AND t.cusuario_oficialcuenta=:cresponsable";

    /**
     * executeNormal must set this before getAllAccountsList binds it to cresponsable.
     */
    private String oldResponsible;

    public Detail executeNormal(Detail detail) throws Exception {
        boolean all = detail.findFieldByName("REASIGNARTODOS").getStringValue().equals("1");
        String newResponsible = detail.findFieldByName("NUEVOCUSTODIO").getStringValue();
        oldResponsible = detail.findFieldByName("CUSTODIOANTERIOR").getStringValue();
        if (all) {
            List<Taccount> lTaccount = getAllAccountsList(detail);
            for (Taccount ta : lTaccount) {
                ta.setCusuario_oficialcuenta(newResponsible);
                ta.setCusuario_oficialanterior(oldResponsible);
            }
        }
        return detail;
    }

    public List<Taccount> getAllAccountsList(Detail detail) {
        UtilHB util = new UtilHB(HQL_ALL_ASSETS);
        util.setInteger("compania", detail.getCompany());
        util.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        util.setString("subsistema", detail.getSubsystem());
        util.setString("cresponsable", oldResponsible);    
        return util.getList();
    }
    
    public Detail executeReverse(Detail detail) throws Exception {
        return detail;
    }

}
