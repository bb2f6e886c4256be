// Stand-in for the platform's AccountHelper, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;

/**
 * Account lookups.
 */
public class AccountHelper {

	public AccountHelper() {
	}

	/**
	 * The current account row (expiry DEFAULT_EXPIRY_TIMESTAMP), or null.
	 */
	public Taccount getAutomaticAccount(Integer pCompany, String pAccount) throws Exception {
		return (Taccount) Helper.getBean(Taccount.class,
				new TaccountKey(pAccount, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pCompany));
	}
}
