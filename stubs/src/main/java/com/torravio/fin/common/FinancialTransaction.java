// Stand-in for the platform's FinancialTransaction, written from its callers in the fixed-assets module.
package com.torravio.fin.common;

import com.torravio.balance.helper.BalanceData;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.fin.helper.TransactionData;

/**
 * Posts a financial request in its constructor. (Skeleton: posting not yet implemented.)
 */
public class FinancialTransaction {

	private FinancialRequest financialRequest;

	private FinancialResponse financialResponse;

	public FinancialTransaction(FinancialRequest pFinancialRequest) throws Exception {
		throw new UnsupportedOperationException("stand-in: not yet implemented");
	}

	public FinancialTransaction(FinancialRequest pFinancialRequest, TransactionData pTransactionData,
			BalanceData pBalanceData) throws Exception {
		throw new UnsupportedOperationException("stand-in: not yet implemented");
	}

	public FinancialRequest getFinancialRequest() {
		return financialRequest;
	}

	public FinancialResponse getFinancialResponse() {
		return financialResponse;
	}
}
