// Stand-in for the platform's FinancialHelper, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.hb.UtilHB;
import com.torravio.hb.persistence.fin.Tbalancegroupid;
import com.torravio.hb.persistence.gene.Tcurrencyid;
import com.torravio.hb.persistence.gene.Tsubsystemcategorygroup;
import com.torravio.hb.persistence.trans.Tprovisiontransaction;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;

import java.util.List;

/**
 * Catalog lookups of the financial engine. Each returns null when the row is absent.
 */
public class FinancialHelper {

	private static final FinancialHelper INSTANCE = new FinancialHelper();

	private FinancialHelper() {
	}

	public static FinancialHelper getInstance() {
		return INSTANCE;
	}

	public Tbalancegroupid getBalancegroup(String pBalanceGroup) throws Exception {
		UtilHB util = new UtilHB("FROM com.torravio.hb.persistence.fin.Tbalancegroupid t "
				+ "WHERE t.cgrupobalance = :balancegroup");
		util.setString("balancegroup", pBalanceGroup);
		return (Tbalancegroupid) util.getObject();
	}

	public Tcurrencyid getTcurrencyid(String pCurrency) throws Exception {
		UtilHB util = new UtilHB("FROM com.torravio.hb.persistence.gene.Tcurrencyid t WHERE t.cmoneda = :currency");
		util.setString("currency", pCurrency);
		return (Tcurrencyid) util.getObject();
	}

	/**
	 * The provision transactions of the subsystem and company.
	 */
	@SuppressWarnings("unchecked")
	public List<Tprovisiontransaction> getTprovisiontransactionSubsystem(String pSubsystem, Integer pCompany)
			throws Exception {
		UtilHB util = new UtilHB("FROM com.torravio.hb.persistence.trans.Tprovisiontransaction t "
				+ "WHERE t.csubsistema = :subsystem AND t.cpersona_compania = :company "
				+ "ORDER BY t.ctransaccion, t.versiontransaccion");
		util.setString("subsystem", pSubsystem);
		util.setInteger("company", pCompany);
		return util.getList();
	}

	/**
	 * The current settings of a category and balance group in the subsystem and company.
	 */
	public Tsubsystemcategorygroup getTsubsystemcategorygroup(String pCategory, String pBalanceGroup,
			String pSubsystem, Integer pCompany) throws Exception {
		UtilHB util = new UtilHB("FROM com.torravio.hb.persistence.gene.Tsubsystemcategorygroup t "
				+ "WHERE t.categoria = :category AND t.cgrupobalance = :balancegroup "
				+ "AND t.csubsistema = :subsystem AND t.cpersona_compania = :company AND t.fhasta = :fhasta");
		util.setString("category", pCategory);
		util.setString("balancegroup", pBalanceGroup);
		util.setString("subsystem", pSubsystem);
		util.setInteger("company", pCompany);
		util.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return (Tsubsystemcategorygroup) util.getObject();
	}

	/**
	 * The transaction and item an event of the subsystem posts for the company.
	 */
	public Tsubsystemtransactionevent getTsubsystemtransactionevent(String pSubsystem, String pEventName,
			Integer pCompany) throws Exception {
		UtilHB util = new UtilHB("FROM com.torravio.hb.persistence.trans.Tsubsystemtransactionevent t "
				+ "WHERE t.csubsistema = :subsystem AND t.cevento = :event AND t.cpersona_compania = :company");
		util.setString("subsystem", pSubsystem);
		util.setString("event", pEventName);
		util.setInteger("company", pCompany);
		return (Tsubsystemtransactionevent) util.getObject();
	}
}
