/*
 * Scans current fixed-asset account records joined to their current account rows, excluding
 * account status '003'. The next maintenance date must fall strictly between the previous and next
 * accounting dates. Each resulting account/company pair is registered under the CLOSE_DEPRECIATION
 * process.
 */
package com.torravio.fixedAssets.batch.auxiliar;

import com.torravio.batch.helper.ProcessAccountHelper;
import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.fixedAssets.acco.ProcessTypes;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;

/**
 * Registra para proceso las cuentas de activos fijos cuyo proximo
 * mantenimiento cae dentro del periodo contable.
 */
public class MaintenanceDateCommand implements TemporalBatchCommand {

    /**
     * The join matches on both account and company, and both tables require fhasta equal to the
     * default expiry. There is no group by, so every matching row produces one registration.
     */
    private static final String SQL_MAINTENANCE = "select tcaf.ccuenta, tcaf.cpersona_compania "
            + "from tcuentaactivosfijos tcaf join tcuenta tc "
            + " on tc.ccuenta = tcaf.ccuenta "
            + "  and tc.cpersona_compania = tcaf.cpersona_compania "
            + "  and tc.cestatuscuenta not in ('003') "
            + "  and tc.fhasta = :v_timestamp "
            + " where tcaf.fproximomantenimiento < :dateto "
            + "  and tcaf.fproximomantenimiento > :datefrom "
            + " and tcaf.fhasta = :v_timestamp";

    @Override
    public void execute(BatchRequest br) throws Exception {
        ScrollableResults rSet = null;
        try {
            rSet = getAccounts(br);
            while (rSet.next()) {
                Object[] obj = rSet.get();
                // The company value is converted rather than cast.
                Integer company = (Integer) BeanManager.convertObject(obj[1], Integer.class);
                ProcessAccountHelper pah = new ProcessAccountHelper(company, (String) obj[0]);
                // Registered with the same process type as CloseProvisionCommand, so both commands
                // feed one process.
                pah.saveTprocessviewaccount(br.getAccountingdate(),
                        ProcessTypes.CLOSE_DEPRECIATION.getProcess(), null,
                        SubsystemTypes.ASSETS, br.getTransactionSubsystem(), br.getTransactionCode(),
                        br.getTransactionversion());
            }
        } finally {
            if (rSet != null) {
                rSet.close();
            }
        }
    }

    /**
     * Unlike the balance queries, no partition or status parameter is bound; the excluded status
     * is a literal in the SQL.
     */
    private ScrollableResults getAccounts(BatchRequest pBatchRequest) throws Exception {
        SQLQuery sql = Helper.getSession().createSQLQuery(MaintenanceDateCommand.SQL_MAINTENANCE);
        sql.setDate("dateto", pBatchRequest.getNextaccountingdate());
        sql.setDate("datefrom", pBatchRequest.getPreviousaccountingdate());
        sql.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_DATE);
        return sql.scroll(ScrollMode.FORWARD_ONLY);
    }
}
