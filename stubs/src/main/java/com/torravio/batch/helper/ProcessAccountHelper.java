// Stand-in for the platform's ProcessAccountHelper, written from its callers in the fixed-assets module.
package com.torravio.batch.helper;

import com.torravio.fin.helper.SubsystemTypes;

import java.sql.Date;

/**
 * Registers an account for a batch process (table tcuentasbatchprocesar).
 * (Skeleton: not yet implemented.)
 */
public class ProcessAccountHelper {

	private final Integer company;

	private final String account;

	public ProcessAccountHelper(Integer pCompany, String pAccount) {
		this.company = pCompany;
		this.account = pAccount;
	}

	public void saveTprocessviewaccount(Date pAccountingDate, String pProcess, String pThird,
			SubsystemTypes pSubsystem, String pTransactionSubsystem, String pTransactionCode,
			String pTransactionVersion) throws Exception {
		throw new UnsupportedOperationException("stand-in: not yet implemented");
	}
}
