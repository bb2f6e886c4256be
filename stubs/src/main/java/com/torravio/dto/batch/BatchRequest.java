// Stand-in for the platform's BatchRequest, written from its callers in the fixed-assets module.
package com.torravio.dto.batch;

import java.sql.Date;

/**
 * A batch run: the accounting dates, the transaction it runs under and, for account commands, the
 * account being processed.
 */
public class BatchRequest {

	private Integer company;
	private String account;
	private Date accountingdate;
	private Date previousaccountingdate;
	private Date nextaccountingdate;
	private String transactionSubsystem;
	private String transactionCode;
	private String transactionversion;

	private BatchRequest() {
	}

	public Integer getCompany() {
		return company;
	}

	public String getAccount() {
		return account;
	}

	/** The batch engine sets the account (and its company) each account command runs for. */
	public void setAccount(Integer pCompany, String pAccount) {
		this.company = pCompany;
		this.account = pAccount;
	}

	public Date getAccountingdate() {
		return accountingdate;
	}

	public Date getPreviousaccountingdate() {
		return previousaccountingdate;
	}

	public Date getNextaccountingdate() {
		return nextaccountingdate;
	}

	public String getTransactionSubsystem() {
		return transactionSubsystem;
	}

	public String getTransactionCode() {
		return transactionCode;
	}

	public String getTransactionversion() {
		return transactionversion;
	}
}
