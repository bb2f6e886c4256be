/*
 * Queues fixed-asset accounts for the applied-depreciation process. One native query streams
 * distinct account/company pairs from current balance rows in partition "299912" for subsystem
 * '14'. These rows are active, principal, in balance group 1, in a 'FIN'-provisioned category, and
 * mature strictly inside the period. Each pair is saved through ProcessAccountHelper with the
 * request's accounting date and transaction identity.
 */
package com.torravio.fixedAssets.batch.auxiliar;

import com.torravio.batch.helper.ProcessAccountHelper;
import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.fixedAssets.acco.AccountStatusTypes;
import com.torravio.fixedAssets.acco.ProcessTypes;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;

public class AppliedDepreciationOriginalBalance implements TemporalBatchCommand {
	
	/**
	 * The group by collapses several balance rows of one account and company into one row, so each
	 * account is registered once. Both date bounds are strict: a row maturing exactly on the
	 * previous or next accounting date is skipped.
	 */
	private static final String SQL_DEPRECIATION= "select sal.ccuenta,sal.cpersona_compania from "
		+ "tsaldos sal where sal.fhasta = :v_timestamp " 
		+ "  and sal.particion = :partition "
		+ "  and sal.csubsistema = '14' "
		+ " and sal.ctiposaldocategoria = 'ACC' "
		+ "  and sal.fvencimiento < :dateto " 
		+ " and sal.fvencimiento > :datefrom " 
		+ " and sal.cgrupobalance in ('1') " 
		+ " and sal.principal = '1' " 
		+ "  and sal.categoria in(select " 
		+ "categoria from "
		+ "tgrupocategoriasubsistema g "
		+ "  where g.csubsistema = '14' " 
		+ "and g.cgrupobalance = '1' " 
		+ "and g.provisionadesde = 'FIN' "
		+ "      and fhasta = :v_timestamp "
		+ ") and sal.cestatuscuenta = :estatus "
		+ " group by sal.ccuenta,sal.cpersona_compania";
	@Override
	public void execute(BatchRequest br) throws Exception {
		// Starts as null so the finally block skips close when getAccounts throws.
		ScrollableResults rSet = null;
		try {
			rSet = getAccounts(br);
			while (rSet.next()) {
				Object[] obj = rSet.get();
				// The company column is converted through BeanManager rather than cast directly.
				Integer company = (Integer)BeanManager.convertObject(obj[1],
						Integer.class);
				// The indexes follow the select order, ccuenta then cpersona_compania; reordering
				// the columns breaks them.
				ProcessAccountHelper pah = new ProcessAccountHelper(company, (String)obj[0]);
				pah.saveTprocessviewaccount(br.getAccountingdate(),
						ProcessTypes.APPLIED_DEPRECIATION.getProcess(), null,
						SubsystemTypes.ASSETS, br.getTransactionSubsystem(), 
						br.getTransactionCode(), br.getTransactionversion());
			}
		} finally {
		    if (rSet != null) {
			rSet.close();
		    }
		}
	}

	/**
	 * Binds every named parameter. The single v_timestamp binding covers both the outer and
	 * subquery occurrences.
	 */
	private ScrollableResults getAccounts(BatchRequest pBatchRequest) throws Exception {
		SQLQuery sql = Helper.getSession().createSQLQuery(AppliedDepreciationOriginalBalance.SQL_DEPRECIATION);
		sql.setString("partition", "299912");
		sql.setDate("dateto", pBatchRequest.getNextaccountingdate());
		sql.setDate("datefrom", pBatchRequest.getPreviousaccountingdate());
		sql.setString("estatus", AccountStatusTypes.ACTIVE.getStatus());
		sql.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_DATE);
		// The forward-only cursor streams rows instead of loading them all; execute must close it.
		return sql.scroll(ScrollMode.FORWARD_ONLY);
	}

}
