// Stand-in for the platform's BalanceList, written from its callers in the fixed-assets module.
package com.torravio.balance.helper;

import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.TbalanceKey;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;

/**
 * A list of balance rows (Tbalance) with lookups on their key. A null argument matches any value.
 */
public class BalanceList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public BalanceList() {
		super();
	}

	/**
	 * saldomonedacuenta of the first row of the category at that sub-account, branch, office and
	 * currency; zero when there is none.
	 */
	public BigDecimal getAccountValue(String pCategory, Integer pSub, Integer pSsub, Integer pBranch,
			Integer pOffice, String pCurrency) throws Exception {
		T balance = getBalanceByCategory(pCategory, null, pSub, pSsub, pBranch, pOffice, pCurrency);
		if (balance == null || ((Tbalance) balance).getSaldomonedacuenta() == null) {
			return BigDecimal.ZERO;
		}
		return ((Tbalance) balance).getSaldomonedacuenta();
	}

	/**
	 * First row of the category at that sub-account, branch, office and currency, or null.
	 */
	public T getBalanceByCategory(String pCategory, Integer pSub, Integer pSsub, Integer pBranch,
			Integer pOffice, String pCurrency) throws Exception {
		return getBalanceByCategory(pCategory, null, pSub, pSsub, pBranch, pOffice, pCurrency);
	}

	/**
	 * The rows of the category and balance group.
	 */
	public BalanceList<T> getBalanceByCategory(String pCategory, String pBalanceGroup) throws Exception {
		BalanceList<T> list = new BalanceList<T>();
		for (T balance : this) {
			if (matches(balance, pCategory, pBalanceGroup, null, null, null, null, null)) {
				list.add(balance);
			}
		}
		return list;
	}

	/**
	 * First row of the category and balance group at that sub-account, branch, office and
	 * currency, or null.
	 */
	public T getBalanceByCategory(String pCategory, String pBalanceGroup, Integer pSub, Integer pSsub,
			Integer pBranch, Integer pOffice, String pCurrency) throws Exception {
		for (T balance : this) {
			if (matches(balance, pCategory, pBalanceGroup, pSub, pSsub, pBranch, pOffice, pCurrency)) {
				return balance;
			}
		}
		return null;
	}

	/**
	 * The rows of the sub-account.
	 */
	public BalanceList<T> getBalanceBySubAccount(Integer pSub, Integer pSsub) throws Exception {
		BalanceList<T> list = new BalanceList<T>();
		for (T balance : this) {
			if (matches(balance, null, null, pSub, pSsub, null, null, null)) {
				list.add(balance);
			}
		}
		return list;
	}

	/**
	 * The rows whose maturity (fvencimiento) is before the date.
	 */
	public BalanceList<T> getOutstandingBalance(Date pDate) throws Exception {
		BalanceList<T> list = new BalanceList<T>();
		for (T balance : this) {
			Date maturity = ((Tbalance) balance).getFvencimiento();
			if (maturity != null && maturity.before(pDate)) {
				list.add(balance);
			}
		}
		return list;
	}

	private static boolean matches(Object pBalance, String pCategory, String pBalanceGroup, Integer pSub,
			Integer pSsub, Integer pBranch, Integer pOffice, String pCurrency) {
		TbalanceKey pk = ((Tbalance) pBalance).getPk();
		return same(pCategory, pk.getCategoria()) && same(pBalanceGroup, pk.getCgrupobalance())
				&& same(pSub, pk.getSubcuenta()) && same(pSsub, pk.getSsubcuenta())
				&& same(pBranch, pk.getCsucursal()) && same(pOffice, pk.getCoficina())
				&& same(pCurrency, pk.getCmoneda_cuenta());
	}

	private static boolean same(Object pWanted, Object pValue) {
		return pWanted == null || pWanted.equals(pValue);
	}
}
