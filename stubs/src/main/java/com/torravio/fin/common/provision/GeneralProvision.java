// Stand-in for the platform's GeneralProvision, written from its callers in the fixed-assets module.
package com.torravio.fin.common.provision;

import com.torravio.balance.Movement;
import com.torravio.balance.helper.BalanceList;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.balance.helper.provision.ProvisionItem;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.common.Item;
import com.torravio.fin.helper.CommandProvision;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.TbalanceKey;
import com.torravio.hb.persistence.fin.Tvaluedatebalance;
import com.torravio.hb.persistence.fin.TvaluedatebalanceKey;
import com.torravio.hb.persistence.trans.Titemdefinition;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a provision request, then runs the provision command registered for the account's
 * subsystem (host.properties: provision.(subsystem)) on each accrual balance given or just posted.
 * While the command runs, each such balance shows in saldomonedacuenta its amount to provision: the
 * amount of its value-date row (an earlier provision) plus the amount posted now. The daily figure
 * of the command's item for the balance's own category and group is stored in provisiondia, its
 * value-date rows are saved, and a provision movement per balance is collected in the transaction
 * data for the end-of-transaction command, which runs last.
 */
public class GeneralProvision extends FinancialTransaction {

	public GeneralProvision(BalanceList<Tbalance> pProvisionBalances, FinancialRequest pFinancialRequest,
			boolean pFlag) throws Exception {
		super(pFinancialRequest, TransactionHelper.getTransactionData(), TransactionBalance.getBalanceData(), false);
		Map<Tbalance, BigDecimal> balances = new LinkedHashMap<Tbalance, BigDecimal>();
		for (Tbalance balance : pProvisionBalances) {
			balances.put(balance, BigDecimal.ZERO);
		}
		balances.putAll(provisionAmounts);
		Map<Tbalance, BigDecimal> saldos = new LinkedHashMap<Tbalance, BigDecimal>();
		for (Map.Entry<Tbalance, BigDecimal> entry : balances.entrySet()) {
			Tbalance balance = entry.getKey();
			saldos.put(balance, balance.getSaldomonedacuenta());
			balance.setSaldomonedacuenta(previousAmount(balance).add(entry.getValue()));
		}
		Map<Tbalance, ProvisionItem> figures = new LinkedHashMap<Tbalance, ProvisionItem>();
		for (Tbalance balance : balances.keySet()) {
			TbalanceKey pk = balance.getPk();
			Taccount account = transactionData.getAccount(pk.getCpersona_compania(), pk.getCcuenta());
			CommandProvision command = (CommandProvision) hook("provision." + account.getCsubsistema());
			if (command == null) {
				continue;
			}
			for (ProvisionItem item : command.calculate(getTransaction(), account, balance,
					pFinancialRequest.getValuedate(), true)) {
				Titemdefinition def = item.getTitemdefinition();
				if (def.getCategoria().equals(pk.getCategoria()) && def.getCgrupobalance().equals(pk.getCgrupobalance())) {
					figures.put(balance, item);
				}
			}
		}
		for (Map.Entry<Tbalance, BigDecimal> entry : saldos.entrySet()) {
			entry.getKey().setSaldomonedacuenta(entry.getValue());
		}
		for (Map.Entry<Tbalance, ProvisionItem> entry : figures.entrySet()) {
			Tbalance balance = entry.getKey();
			ProvisionItem item = entry.getValue();
			balance.setProvisiondia(item.getInterest());
			Helper.saveOrUpdate(balance);
			for (Tvaluedatebalance row : item.getTvaluedatebalances()) {
				Helper.getSession().merge(row);
			}
			transactionData.getProvisionItems().add(new Item(new Movement(balance.getPk().getCcuenta(),
					balance.getPk().getCpersona_compania(), null, item.getInterest(), item.getAdjustment(), balance)));
		}
		endTransaction();
	}

	/** The amount to provision of the balance's current value-date row, or 0. */
	private static BigDecimal previousAmount(Tbalance pBalance) {
		TvaluedatebalanceKey key = new TvaluedatebalanceKey();
		key.setCcuenta(pBalance.getPk().getCcuenta());
		key.setCpersona_companiacuenta(pBalance.getPk().getCpersona_compania());
		key.setSubcuenta(pBalance.getPk().getSubcuenta());
		key.setSsubcuenta(pBalance.getPk().getSsubcuenta());
		key.setCategoria(pBalance.getPk().getCategoria());
		key.setCgrupobalance(pBalance.getPk().getCgrupobalance());
		key.setFvalorhasta(ApplicationDates.DEFAULT_EXPIRY_DATE);
		Tvaluedatebalance row = (Tvaluedatebalance) Helper.getBean(Tvaluedatebalance.class, key);
		return row == null || row.getMontoparaprovision() == null ? BigDecimal.ZERO : row.getMontoparaprovision();
	}
}
