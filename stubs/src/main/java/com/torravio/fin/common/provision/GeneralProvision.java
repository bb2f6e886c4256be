// Stand-in for the platform's GeneralProvision, written from its callers in the fixed-assets module.
package com.torravio.fin.common.provision;

import com.torravio.balance.helper.BalanceList;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.hb.persistence.fin.Tbalance;

/**
 * Posts a provision request and provisions the accrual balances, in its constructor.
 * (Skeleton: not yet implemented.)
 */
public class GeneralProvision {

	public GeneralProvision(BalanceList<Tbalance> pProvisionBalances, FinancialRequest pFinancialRequest,
			boolean pFlag) throws Exception {
		throw new UnsupportedOperationException("stand-in: not yet implemented");
	}
}
