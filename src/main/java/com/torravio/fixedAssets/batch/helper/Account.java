/*
 * Selects the accounts a batch run still has to process for one accounting date and one
 * transaction, and counts them. getAccounts streams distinct account and company pairs from
 * tcuentasbatchprocesar. getCountaccounts returns how many distinct account numbers the same
 * filter yields, as a BigDecimal. Both bind the batch's accounting date and the request's
 * subsystem, transaction and version on the session from Helper.getSession().
 */
package com.torravio.fixedAssets.batch.helper;

import com.torravio.common.Helper;
import com.torravio.common.helper.Constant;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.type.BigDecimalType;

/**
 * Helper para buscar las cuentas
 */

public class Account {

	/**
	 * Both queries append SQL_WHERE_ACCOUNT, so the scroll and the count always apply the same
	 * filter and bind the same four parameters.
	 */
	private static final String SQL_ACCOUNTS =  //
	" select distinct acco.ccuenta,acco.cpersona_compania " + //
			" from tcuentasbatchprocesar acco ";
	/**
	 * Counts distinct account numbers only, while the scroll returns distinct account and company
	 * pairs; addScalar reads the alias c.
	 */
	private static final String SQL_COUNT_ACCOUNTS =  //
	" select count(distinct(acco.ccuenta)) c " + //
			" from tcuentasbatchprocesar acco ";
	/**
	 * An account is left out only when tcuentafechacontable holds a row for the same date and
	 * transaction with cresultado '0'. coalesce turns a null cresultado into '1', so such rows do
	 * not exclude it.
	 */
	private static final String SQL_WHERE_ACCOUNT =  //
	" where acco.fproceso = :processdate" + //
			" and acco.csubsistema = '14' " + //
			" and acco.csubsistema_transaccion = :subsystem" + //
			" and acco.ctransaccion = :transaction " + //
			" and acco.versiontransaccion = :version" + //
			" and acco.ccuenta not in (" + //
			" select d.ccuenta " + //
			" from tcuentafechacontable d" + //
			" where d.fultimocierre = :processdate " + //
			" and d.csubsistema_transaccion = :subsystem" + //
			" and d.ctransaccion = :transaction " + //
			" and d.versiontransaccion = :version" + //
			" and coalesce(d.cresultado,'1') = '0' ) ";

	/**
	 * The caller walks the rows one at a time, in order. :processdate appears twice in the filter,
	 * and one bind fills both.
	 */
	public ScrollableResults getAccounts(BatchRequest pBatchRequest, GeneralRequest pGeneralRequest)
			throws Exception {
		SQLQuery sql = Helper.getSession().createSQLQuery(SQL_ACCOUNTS + SQL_WHERE_ACCOUNT);
		sql.setDate("processdate", pBatchRequest.getAccountingdate());
		sql.setString("subsystem", pGeneralRequest.getSubsystem());
		sql.setString("transaction", pGeneralRequest.getTransaction());
		sql.setString("version", pGeneralRequest.getVersion());
		return sql.scroll(ScrollMode.FORWARD_ONLY);

	}

	public BigDecimal getCountaccounts(BatchRequest pBatchRequest, GeneralRequest pGeneralRequest)
			throws Exception {
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_COUNT_ACCOUNTS + SQL_WHERE_ACCOUNT);
		qry.addScalar("c", new BigDecimalType());
		qry.setDate("processdate", pBatchRequest.getAccountingdate());
		qry.setString("subsystem", pGeneralRequest.getSubsystem());
		qry.setString("transaction", pGeneralRequest.getTransaction());
		qry.setString("version", pGeneralRequest.getVersion());
		BigDecimal count = (BigDecimal) qry.uniqueResult();
		// A null count is returned as zero.
		if (count == null) {
			return Constant.BD_ZERO;
		}
		return count;
	}

}
