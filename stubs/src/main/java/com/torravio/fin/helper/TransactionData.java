// Stand-in for the platform's TransactionData, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.common.Item;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the current financial transaction: the transaction being posted and its provision
 * items.
 */
public class TransactionData {

	/** The transaction being posted; set by FinancialTransaction when it posts. */
	private FinancialTransaction financialTransaction;

	/** The provision items posted by the current transaction. */
	private final List<Item> provisionItems = new ArrayList<Item>();

	public TransactionData() {
	}

	/**
	 * The current account row (expiry DEFAULT_EXPIRY_TIMESTAMP), or null.
	 */
	public Taccount getAccount(Integer pCompany, String pAccount) throws Exception {
		return (Taccount) Helper.getBean(Taccount.class,
				new TaccountKey(pAccount, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pCompany));
	}

	public FinancialTransaction getFinancialTransaction() {
		return financialTransaction;
	}

	public void setFinancialTransaction(FinancialTransaction pFinancialTransaction) {
		this.financialTransaction = pFinancialTransaction;
	}

	public List<Item> getProvisionItems() {
		return provisionItems;
	}
}
