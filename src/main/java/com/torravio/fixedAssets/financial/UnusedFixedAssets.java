/*
 * Runs the standard maintenance on a Detail and then, for each row of table TCUENTAACTIVOSFIJOS,
 * prepares the UNUSEDASSET balance of the row's account and raises a depreciation provision on it.
 * executeNormal fills the thread-local context, delegates to MaintenanceProcessor, then calls
 * processFinancialRequest, and clears the context in a finally block even when a step throws. For
 * each row, the account is read at the default expiry timestamp, its UNUSEDASSET balance copies
 * its start and expiry dates from the DEPRECIATION balance of the same account, and a
 * GeneralProvision is built from the row's original cost.
 */
package com.torravio.fixedAssets.financial;

import com.torravio.balance.helper.BalanceList;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.provision.GeneralProvision;
import com.torravio.fin.helper.BalancegroupTypes;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.fin.helper.ThreadLocalManager;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.fixedAssets.acco.BalanceTypes;
import com.torravio.fixedAssets.common.FixedAssetsHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.TbalanceKey;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.maintenance.MaintenanceProcessor;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;

public class UnusedFixedAssets extends MaintenanceCommand {

	public Detail executeNormal(Detail pDetail) throws Exception {
		// The thread-local context must be filled before the maintenance and provision steps run,
		// and the finally block releases it so it does not outlive this call.
		ThreadLocalManager.fillThreadLocal();
		try {
			MaintenanceProcessor mp = new MaintenanceProcessor();
			// The maintenance result replaces pDetail, so the provision step reads the records as
			// processed.
			pDetail = mp.execute(pDetail);
			processFinancialRequest(pDetail);
		} finally {
			ThreadLocalManager.cleanThreadLocal();
		}
		return pDetail;
	}

	/**
	 * Reversal always throws UnsupportedOperationException, so this command cannot be undone
	 * through executeReverse.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	private Detail processFinancialRequest(Detail pDetail) throws Exception {
		Table fixedAssetsTable = pDetail.findTableByName("TCUENTAACTIVOSFIJOS");

		for (Record fixedAssetRecord : fixedAssetsTable.getRecords()) {
			String accountNumber = fixedAssetRecord.findFieldByNameCreate("CCUENTA").getStringValue();
			// Rows with no account number, or whose account has no row at the default expiry
			// timestamp for the request's company, are skipped.
			if (StringUtils.isBlank(accountNumber)) {
				continue;
			}

			TaccountKey taKey = new TaccountKey(accountNumber, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					pDetail.getCompany());
			Taccount ta = (Taccount) Helper.getBean(Taccount.class, taKey);
			if (ta == null) {
				continue;
			}

			Field fAccountAmount = fixedAssetRecord.findFieldByNameCreate("COSTOORIGINAL");

			// A missing or blank COSTOORIGINAL skips the row before any balance is read or saved.
			if (fAccountAmount == null || fAccountAmount.getValue() == null || StringUtils.isBlank(fAccountAmount.getStringValue())) {
				continue;
			}

			SimpleDateFormat formato = new SimpleDateFormat("yyyyMM");

			// Both balance keys use the default expiry date, its yyyyMM text, sequence values 0
			// and 0, "1", and the account's branch, office, currency and company, so they differ
			// only in category.
			TbalanceKey tbassetkey = new TbalanceKey(accountNumber, ApplicationDates.DEFAULT_EXPIRY_DATE,
					formato.format(ApplicationDates.DEFAULT_EXPIRY_DATE), BalanceTypes.DEPRECIATION.getCategory(), 0, 0,
					"1", ta.getCsucursal(), ta.getCoficina(), ta.getCmoneda(), ta.getPk().getCpersona_compania());

			Tbalance tbasset = (Tbalance) Helper.getBean(Tbalance.class, tbassetkey);

			TbalanceKey tbkey = new TbalanceKey(accountNumber, ApplicationDates.DEFAULT_EXPIRY_DATE,
					formato.format(ApplicationDates.DEFAULT_EXPIRY_DATE), BalanceTypes.UNUSEDASSET.getCategory(), 0, 0,
					"1", ta.getCsucursal(), ta.getCoficina(), ta.getCmoneda(), ta.getPk().getCpersona_compania());

			Tbalance tb = (Tbalance) Helper.getBean(Tbalance.class, tbkey);
			// The UNUSEDASSET balance takes its dates from the DEPRECIATION balance and is saved
			// before the provision is computed.
			tb.setFinicio(tbasset.getFinicio());
			tb.setFvencimiento(tbasset.getFvencimiento());
			Helper.saveOrUpdate(tb);

			BigDecimal originalAmount = fAccountAmount.getBigDecimalValue();

			// Sequence 2 and process CALCULO_DEPRECIACION_BNU are passed, with the row's original
			// cost as the amount and the UNUSEDASSETDEPRECIATION category.
			FinancialRequest fRequest = FixedAssetsHelper.prepareFinancialRequest(pDetail, ta, 2,
					originalAmount, "CALCULO_DEPRECIACION_BNU", BalanceTypes.UNUSEDASSETDEPRECIATION.getCategory(),
					BalancegroupTypes.ASSETS.getCode());

			// A fresh TransactionData is set before the assets-subsystem provision balances are
			// read.
			TransactionHelper.setTransactionData(new TransactionData());
			BalanceList<Tbalance> provisionBalances = TransactionBalance.getBalanceData().getProvisionBalances(
					SubsystemTypes.ASSETS.getCode());

			// The GeneralProvision constructor does the work, and the instance is not kept.
			new GeneralProvision(provisionBalances, fRequest, true);
		}
		return pDetail;
	}

}
