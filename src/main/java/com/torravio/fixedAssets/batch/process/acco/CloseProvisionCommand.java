/*
 * Closes depreciation for one account in a batch run when the process map has an entry for the
 * close-depreciation process. execute tags the request's _BATCHACTION field and passes the
 * BatchRequest to process. process loads the account and its balances as of the default expiry
 * date and walks those for sub-account 0, then sets the account to inactive and saves it.
 */
package com.torravio.fixedAssets.batch.process.acco;

import com.torravio.balance.helper.BalanceList;
import com.torravio.batch.helper.ProcessorAccountBatchCommand;
import com.torravio.common.BatchActionBean;
import com.torravio.common.Helper;
import com.torravio.common.helper.FormatDates;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.fixedAssets.acco.AccountBalances;
import com.torravio.fixedAssets.acco.AccountStatusTypes;
import com.torravio.fixedAssets.acco.ProcessTypes;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;

import java.util.Map;

/**
 * Cierre de depreciacion: recorre los saldos y marca el activo como inactivo
 * 
 */
public class CloseProvisionCommand implements ProcessorAccountBatchCommand {

	public void execute(GeneralRequest pGeneralRequest, Map<String, BatchActionBean> mProcess) throws Exception {
		// Only the presence of the entry matters; without it the account is left untouched.
		BatchActionBean action = mProcess.get(ProcessTypes.CLOSE_DEPRECIATION.getProcess());
		if (action == null) {
			return;
		}
		((Detail) pGeneralRequest).findFieldByNameCreate("_BATCHACTION").setValue(ProcessTypes.CLOSE_DEPRECIATION.getProcess());
		BatchRequest batchrequest = ((Detail) pGeneralRequest).getBatchrequest();

		process(batchrequest);
	}

	private void process(BatchRequest batchrequest) throws Exception {

		Taccount taccount = TransactionHelper.getTransactionData().getAccount(batchrequest.getCompany(),
				batchrequest.getAccount());

		AccountBalances accountbalances = new AccountBalances(taccount, FormatDates.getDefaultExpiryDate());

		// Only balances returned for sub-account arguments 0 and 0 are walked.
		BalanceList<Tbalance> lTbalance = accountbalances.getTbalances().getBalanceBySubAccount(0, 0);

		for (Tbalance tbalance : lTbalance) {
			expireBalance(tbalance);
		}
		// The status change runs after the loop, however many balances were walked.
		changeStatusAsset(taccount);
	}

	private void changeStatusAsset(Taccount taccount) throws Exception {

		// A null account leaves nothing saved.
		if (taccount != null) {
			taccount.setCestatuscuenta(AccountStatusTypes.INACTIVE.getStatus());
			Helper.saveOrUpdate(taccount);
		}

	}

	private void expireBalance(Tbalance tbalance) throws Exception {
		if (tbalance.getCtiposaldocategoria().compareTo("ACC") != 0) {
			return;
		}

	}

}
