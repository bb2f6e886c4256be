// Stand-in for the platform's TransactionBalance, written from its callers in the fixed-assets module.
package com.torravio.balance.helper;

/**
 * Holds the current thread's balance data.
 */
public class TransactionBalance {

	private static final ThreadLocal<BalanceData> BALANCE_DATA = new ThreadLocal<BalanceData>();

	public static BalanceData getBalanceData() {
		return BALANCE_DATA.get();
	}

	public static void setBalanceData(BalanceData pBalanceData) {
		if (pBalanceData == null) {
			BALANCE_DATA.remove();
		} else {
			BALANCE_DATA.set(pBalanceData);
		}
	}
}
