// Stand-in for the platform's TransactionHelper, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

/**
 * Holds the current thread's transaction data.
 */
public class TransactionHelper {

	private static final ThreadLocal<TransactionData> TRANSACTION_DATA = new ThreadLocal<TransactionData>();

	public static TransactionData getTransactionData() {
		return TRANSACTION_DATA.get();
	}

	public static void setTransactionData(TransactionData pTransactionData) {
		if (pTransactionData == null) {
			TRANSACTION_DATA.remove();
		} else {
			TRANSACTION_DATA.set(pTransactionData);
		}
	}
}
