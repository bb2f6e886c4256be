// Stand-in for the platform's BalanceData, written from its callers in the fixed-assets module.
package com.torravio.balance.helper;

import com.torravio.common.hb.UtilHB;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.Tvaluedatebalance;

import java.sql.Date;

/**
 * Balance reads of the current transaction, and the balances it posted.
 */
public class BalanceData {

	private static final String HQL_BALANCE = "FROM com.torravio.hb.persistence.fin.Tbalance t "
			+ "WHERE t.pk.cpersona_compania = :company AND t.pk.ccuenta = :account "
			+ "AND t.fdesde <= :date AND t.pk.fhasta >= :date "
			+ "ORDER BY t.pk.categoria, t.pk.cgrupobalance, t.pk.subcuenta, t.pk.ssubcuenta";

	private static final String HQL_VALUE_DATE_BALANCE = "FROM com.torravio.hb.persistence.fin.Tvaluedatebalance t "
			+ "WHERE t.pk.cpersona_companiacuenta = :company AND t.pk.ccuenta = :account AND t.pk.fvalorhasta = :date "
			+ "ORDER BY t.pk.categoria, t.pk.cgrupobalance, t.pk.subcuenta, t.pk.ssubcuenta";

	/** Balances posted by the current transaction, registered by the accounting engine. */
	private final BalanceList<Tbalance> postedBalances = new BalanceList<Tbalance>();

	/**
	 * The account's balance rows in force at the given date: fdesde <= date <= pk.fhasta, the rule
	 * batch.Provision's SQL uses (the default expiry date gives the current rows).
	 */
	@SuppressWarnings("unchecked")
	public BalanceList<Tbalance> getAccountBalance(Integer pCompany, String pAccount, Date pBalanceDate)
			throws Exception {
		UtilHB util = new UtilHB(HQL_BALANCE);
		util.setInteger("company", pCompany);
		util.setString("account", pAccount);
		util.setDate("date", pBalanceDate);
		BalanceList<Tbalance> list = new BalanceList<Tbalance>();
		list.addAll(util.getList());
		return list;
	}

	/**
	 * The account's value-date balance rows whose value expiry (pk.fvalorhasta) is the given date.
	 */
	@SuppressWarnings("unchecked")
	public BalanceListValueDate<Tvaluedatebalance> getValueDateBalance(Integer pCompany, String pAccount,
			Date pValueDate) throws Exception {
		UtilHB util = new UtilHB(HQL_VALUE_DATE_BALANCE);
		util.setInteger("company", pCompany);
		util.setString("account", pAccount);
		util.setDate("date", pValueDate);
		BalanceListValueDate<Tvaluedatebalance> list = new BalanceListValueDate<Tvaluedatebalance>();
		list.addAll(util.getList());
		return list;
	}

	/**
	 * Registers a balance posted by the current transaction; a balance with the same key replaces
	 * the one registered before.
	 */
	public void addBalance(Tbalance pBalance) {
		for (int i = 0; i < postedBalances.size(); i++) {
			if (postedBalances.get(i).getPk().equals(pBalance.getPk())) {
				postedBalances.set(i, pBalance);
				return;
			}
		}
		postedBalances.add(pBalance);
	}

	/** Forgets a balance registered before. */
	public void removeBalance(Tbalance pBalance) {
		postedBalances.removeIf(balance -> balance.getPk().equals(pBalance.getPk()));
	}

	/**
	 * The accrual ("ACC") balances of the subsystem posted by the current transaction.
	 */
	public BalanceList<Tbalance> getProvisionBalances(String pSubsystem) throws Exception {
		BalanceList<Tbalance> list = new BalanceList<Tbalance>();
		for (Tbalance balance : postedBalances) {
			if ("ACC".equals(balance.getCtiposaldocategoria())
					&& (pSubsystem == null || pSubsystem.equals(balance.getCsubsistema()))) {
				list.add(balance);
			}
		}
		return list;
	}

	/**
	 * Forgets the balances registered so far.
	 */
	public void clean() {
		postedBalances.clear();
	}
}
