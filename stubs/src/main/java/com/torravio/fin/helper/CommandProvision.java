// Stand-in for the platform's CommandProvision, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

import com.torravio.balance.helper.provision.ProvisionItem;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

/**
 * The provision command of a subsystem: computes the provision items of an accrual balance.
 */
public abstract class CommandProvision {

	/** Daily rate of the provision. */
	protected BigDecimal dailyRate;

	public abstract List<ProvisionItem> calculate(Transaction pTransaction, Taccount pTaccount, Tbalance pTbalance,
			Date pValueDate, boolean pNormalProvision) throws Exception;
}
