// Stand-in for the platform's Transaction, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

import com.torravio.balance.helper.provision.ProvisionItem;
import com.torravio.common.ApplicationDates;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.hb.persistence.trans.Titemdefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * A transaction (subsystem, code, version) and its item definitions.
 */
public class Transaction {

	private static final String HQL_ITEMS = "FROM com.torravio.hb.persistence.trans.Titemdefinition t "
			+ "WHERE t.pk.csubsistema = :subsystem AND t.pk.ctransaccion = :transaction "
			+ "AND t.pk.versiontransaccion = :version ORDER BY t.pk.rubro";

	private static final String HQL_ACCRUAL = "SELECT COUNT(*) FROM com.torravio.hb.persistence.gene.Tsubsystemcategorygroup g "
			+ "WHERE g.categoria = :category AND g.cgrupobalance = :balancegroup "
			+ "AND g.ctiposaldocategoria = :balancetype AND g.fhasta = :fhasta";

	private final String subsystem;

	private final String transaction;

	private final String version;

	private final List<Titemdefinition> itemdefinitions;

	@SuppressWarnings("unchecked")
	public Transaction(String pSubsystem, String pTransaction, String pVersion) throws Exception {
		this.subsystem = pSubsystem;
		this.transaction = pTransaction;
		this.version = pVersion;
		UtilHB util = new UtilHB(HQL_ITEMS);
		util.setString("subsystem", pSubsystem);
		util.setString("transaction", pTransaction);
		util.setString("version", pVersion);
		this.itemdefinitions = util.getList();
	}

	/**
	 * The definition of the item, or null.
	 */
	public Titemdefinition getTitemdefinition(Integer pRubro) throws Exception {
		for (Titemdefinition def : itemdefinitions) {
			if (def.getPk().getRubro().equals(pRubro)) {
				return def;
			}
		}
		return null;
	}

	/**
	 * The item of the category and balance group for the account status; an item without status
	 * serves any status. Throws FIN032 when there is none.
	 */
	public Titemdefinition getTitemdefinition(String pCategory, String pBalanceGroup, String pAccountStatus)
			throws Exception {
		Titemdefinition anyStatus = null;
		for (Titemdefinition def : itemdefinitions) {
			if (pCategory.equals(def.getCategoria()) && pBalanceGroup.equals(def.getCgrupobalance())) {
				if (def.getCestatuscuenta() == null) {
					if (anyStatus == null) {
						anyStatus = def;
					}
				} else if (def.getCestatuscuenta().equals(pAccountStatus)) {
					return def;
				}
			}
		}
		if (anyStatus == null) {
			throw notDefined(pCategory, pBalanceGroup, pAccountStatus);
		}
		return anyStatus;
	}

	/**
	 * The first item of the category and balance group, whatever its status. Throws FIN032 when
	 * there is none.
	 */
	public Titemdefinition getTitemdefinitionwithoutstatus(String pCategory, String pBalanceGroup)
			throws Exception {
		for (Titemdefinition def : itemdefinitions) {
			if (pCategory.equals(def.getCategoria()) && pBalanceGroup.equals(def.getCgrupobalance())) {
				return def;
			}
		}
		throw notDefined(pCategory, pBalanceGroup, null);
	}

	/**
	 * One provision item per item of an accrual ("ACC") category whose status is the account
	 * status or none.
	 */
	public List<ProvisionItem> getProvisionItemsdefinition(String pAccountStatus) throws Exception {
		List<ProvisionItem> items = new ArrayList<ProvisionItem>();
		for (Titemdefinition def : itemdefinitions) {
			if (def.getCestatuscuenta() != null && !def.getCestatuscuenta().equals(pAccountStatus)) {
				continue;
			}
			UtilHB util = new UtilHB(HQL_ACCRUAL);
			util.setString("category", def.getCategoria());
			util.setString("balancegroup", def.getCgrupobalance());
			util.setString("balancetype", "ACC");
			util.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			if (((Number) util.getObject()).longValue() > 0) {
				items.add(new ProvisionItem(def));
			}
		}
		return items;
	}

	private TorravioException notDefined(String pCategory, String pBalanceGroup, String pAccountStatus) {
		return new TorravioException("FIN032",
				"RUBRO NO DEFINIDO PARA CATEGORIA {0}, GRUPO DE BALANCE {1} Y ESTATUS {2} EN LA TRANSACCION {3} {4} {5}",
				new Object[] { pCategory, pBalanceGroup, pAccountStatus, subsystem, transaction, version });
	}
}
