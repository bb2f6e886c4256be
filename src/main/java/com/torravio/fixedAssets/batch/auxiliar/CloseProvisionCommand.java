/*
 * Queues fixed-asset accounts for the close-depreciation process. The query matches the
 * applied-depreciation selection except for two things: it requires a nonzero daily provision, and
 * it has no principal-row filter. Matching account/company pairs are streamed and saved one by one
 * through ProcessAccountHelper.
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

public class CloseProvisionCommand implements TemporalBatchCommand {
	
	/**
	 * ABS(provisiondia) > 0 keeps rows with a positive or a negative daily provision and drops
	 * zero. The group by makes each account appear once even when several balance rows match.
	 */
	private static final String SQL_DEPRECIATION= "select sal.ccuenta,sal.cpersona_compania from "
		+ "tsaldos sal where sal.fhasta = :v_timestamp " 
		+ "  and sal.particion = :partition "
		+ " and ABS(sal.provisiondia) > 0 "
		+ "  and sal.csubsistema = '14' "
		+ " and sal.ctiposaldocategoria = 'ACC' "
		+ "  and sal.fvencimiento < :dateto " 
		+ " and sal.fvencimiento > :datefrom " 
		+ " and sal.cgrupobalance in ('1') " 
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
		// Left null until the query returns, so a failure in getAccounts reaches finally without a
		// close call.
		ScrollableResults rSet = null;
		try {
			rSet = getAccounts(br);
			while (rSet.next()) {
				Object[] obj = rSet.get();
				Integer company = (Integer)BeanManager.convertObject(obj[1],
						Integer.class);
				// Column 0 is the account and column 1 the company, matching the select list.
				ProcessAccountHelper pah = new ProcessAccountHelper(company, (String)obj[0]);
				// The process type is CLOSE_DEPRECIATION; the third argument is passed as null.
				pah.saveTprocessviewaccount(br.getAccountingdate(),
						ProcessTypes.CLOSE_DEPRECIATION.getProcess(), null,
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
	 * The partition literal, active status and default expiry timestamp restrict the query to
	 * current rows. The previous and next accounting dates form an exclusive window.
	 */
	private ScrollableResults getAccounts(BatchRequest pBatchRequest) throws Exception {
		SQLQuery sql = Helper.getSession().createSQLQuery(CloseProvisionCommand.SQL_DEPRECIATION);
		sql.setString("partition", "299912");
		sql.setDate("dateto", pBatchRequest.getNextaccountingdate());
		sql.setDate("datefrom", pBatchRequest.getPreviousaccountingdate());
		sql.setString("estatus", AccountStatusTypes.ACTIVE.getStatus());
		sql.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_DATE);
		// Returns an open forward-only cursor that the caller owns and must close.
		return sql.scroll(ScrollMode.FORWARD_ONLY);
	}

}
