// Stand-in for the platform's GeneralHelper, written from its callers in the fixed-assets module.
package com.torravio.general.helper;

import com.torravio.common.hb.UtilHB;

/**
 * General helpers: account numbering.
 */
public class GeneralHelper {

	private static final GeneralHelper INSTANCE = new GeneralHelper();

	/** Digits of the counter that follows the subsystem code in an account number. */
	private static final int COUNTER_DIGITS = 8;

	private static final String HQL_MAX_ACCOUNT = "SELECT MAX(t.pk.ccuenta) FROM com.torravio.hb.persistence.acco.Taccountid t "
			+ "WHERE t.pk.ccuenta LIKE :prefix AND LENGTH(t.pk.ccuenta) = :length";

	private GeneralHelper() {
	}

	public static GeneralHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * The next free account number of the subsystem: its code followed by an 8-digit counter, one
	 * above the highest account number (tcuentaid) of that form; the first is 00000001.
	 */
	public String getAccountNumber(Integer pCompany, String pSubsystem, String pProductGroup, String pProduct,
			String pCtipobanca, String pCtiposegmento, Integer pBranch, Integer pOffice, String pCurrency)
			throws Exception {
		UtilHB util = new UtilHB(HQL_MAX_ACCOUNT);
		util.setString("prefix", pSubsystem + "%");
		util.setInteger("length", Integer.valueOf(pSubsystem.length() + COUNTER_DIGITS));
		String max = (String) util.getObject();
		long next = 1;
		if (max != null) {
			next = Long.parseLong(max.substring(pSubsystem.length())) + 1;
		}
		return pSubsystem + String.format("%0" + COUNTER_DIGITS + "d", Long.valueOf(next));
	}
}
