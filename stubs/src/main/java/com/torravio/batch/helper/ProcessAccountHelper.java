// Stand-in for the platform's ProcessAccountHelper, written from its callers in the fixed-assets module.
package com.torravio.batch.helper;

import com.torravio.common.Helper;
import com.torravio.fin.helper.SubsystemTypes;

import java.sql.Date;

/**
 * Registers an account for a batch process (table tcuentasbatchprocesar).
 */
public class ProcessAccountHelper {

	private static final String SQL_REGISTER = "INSERT IGNORE INTO tcuentasbatchprocesar (cpersona_compania, ccuenta,"
			+ " fproceso, cproceso, csubsistema, csubsistema_transaccion, ctransaccion, versiontransaccion)"
			+ " VALUES (:company, :account, :processdate, :process, :subsystem, :trSubsystem, :trCode, :trVersion)";

	private final Integer company;

	private final String account;

	public ProcessAccountHelper(Integer pCompany, String pAccount) {
		this.company = pCompany;
		this.account = pAccount;
	}

	/**
	 * Registers the account for the process on the accounting date, under the batch transaction; an
	 * account already registered stays as it is.
	 */
	public void saveTprocessviewaccount(Date pAccountingDate, String pProcess, String pThird,
			SubsystemTypes pSubsystem, String pTransactionSubsystem, String pTransactionCode,
			String pTransactionVersion) throws Exception {
		Helper.createSQLQuery(SQL_REGISTER).setParameter("company", company).setParameter("account", account)
				.setParameter("processdate", pAccountingDate).setParameter("process", pProcess)
				.setParameter("subsystem", pSubsystem.getCode()).setParameter("trSubsystem", pTransactionSubsystem)
				.setParameter("trCode", pTransactionCode).setParameter("trVersion", pTransactionVersion)
				.executeUpdate();
	}
}
