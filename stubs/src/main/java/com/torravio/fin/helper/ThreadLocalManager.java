// Stand-in for the platform's ThreadLocalManager, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;

/**
 * Fills and clears the current thread's transaction and balance data.
 */
public class ThreadLocalManager {

	/**
	 * Puts a fresh TransactionData and BalanceData in place where none is held.
	 */
	public static void fillThreadLocal() {
		if (TransactionHelper.getTransactionData() == null) {
			TransactionHelper.setTransactionData(new TransactionData());
		}
		if (TransactionBalance.getBalanceData() == null) {
			TransactionBalance.setBalanceData(new BalanceData());
		}
	}

	/**
	 * Clears the transaction and balance data.
	 */
	public static void cleanThreadLocal() {
		TransactionHelper.setTransactionData(null);
		TransactionBalance.setBalanceData(null);
	}
}
