// Stand-in for the platform's BalanceListValueDate, written from its callers in the fixed-assets module.
package com.torravio.balance.helper;

import com.torravio.hb.persistence.fin.Tvaluedatebalance;
import com.torravio.hb.persistence.fin.TvaluedatebalanceKey;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A list of value-date balance rows (Tvaluedatebalance) with lookups on their key. A null
 * argument matches any value.
 */
public class BalanceListValueDate<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public BalanceListValueDate() {
		super();
	}

	/**
	 * First row of the category and sub-account whose value start (fvalordesde) is not after the
	 * date, or null.
	 */
	public T getBalanceByCategory(String pCategory, Integer pSub, Date pDate) throws Exception {
		for (T balance : this) {
			Tvaluedatebalance row = (Tvaluedatebalance) balance;
			TvaluedatebalanceKey pk = row.getPk();
			if ((pCategory == null || pCategory.equals(pk.getCategoria()))
					&& (pSub == null || pSub.equals(pk.getSubcuenta()))
					&& (pDate == null || row.getFvalordesde() == null || !row.getFvalordesde().after(pDate))) {
				return balance;
			}
		}
		return null;
	}
}
