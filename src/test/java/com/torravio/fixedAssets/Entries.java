package com.torravio.fixedAssets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

/**
 * Test fixture for the posting jobs: requests, an asset entered through the start (its account,
 * asset row and currency row), and reads of movements and current balances.
 */
public final class Entries {

	/** 1200.00 over the 364 days from 2026-01-01 to 2026-12-31, 6 decimals, negated by acco.Provision. */
	public static final String DAILY = "-3.296703";

	public static String request(String transaction, String message, String date, String fields, String tables) {
		return "{'subsystem':'14','transaction':'" + transaction + "','version':'01','company':1,'user':'ANA','messageId':'"
				+ message + "','originBranch':1,'originOffice':1,'accountingDate':'" + date + "','fields':[" + fields
				+ "],'tables':[" + tables + "]}";
	}

	/** The product's depreciation settings (TMONEDAACTIVOSFIJOS), residual value 0. */
	public static void currency(String product, int frequency) throws Exception {
		Db.insert("tmonedaactivosfijos", "cpersona_compania", 1, "csubsistema", "14", "cgrupoproducto", "01", "cproducto",
				product, "ctipobanca", "PER", "cmoneda", "USD", "fhasta", Assets.EXPIRY, "cfrecuencia_depreciacion",
				frequency, "numeroperiodos", 12, "valorresidual", BigDecimal.ZERO);
	}

	/** Transaction 1002: creates the account of an asset of the product (branch 1, office 1) and posts its entry. */
	public static String entry(String message, String product, String asset, String cost, String more) {
		return request("1002", message, "2026-01-01", "{'name':'_AUTOLOTE','value':'1'}", "{'name':'TCUENTA','alias':"
				+ "'TCUENTA','records':[{'fields':[{'name':'CSUBSISTEMA','value':'14'},{'name':'CGRUPOPRODUCTO','value':'01'},"
				+ "{'name':'CPRODUCTO','value':'" + product + "'},{'name':'CSUCURSAL','value':'1'},{'name':'COFICINA','value':'1'},"
				+ "{'name':'CUSUARIO_OFICIALCUENTA','value':'ANA'},{'name':'CTIPOBANCA','value':'PER'},"
				+ "{'name':'CTIPOSEGMENTO','value':'GEN'},{'name':'NOMBRECUENTA','value':'" + asset + "'},"
				+ "{'name':'CMONEDA','value':'USD'},{'name':'CTIPOCUENTA','value':'ACT'},{'name':'CCONDICIONOPERATIVA','value':'IND'}]}]},"
				+ "{'name':'TCUENTAACTIVOSFIJOS','alias':'TCUENTAACTIVOSFIJOS','records':[{'fields':[{'name':'CACTIVOFIJO','value':'"
				+ asset + "'},{'name':'COSTOORIGINAL','value':" + cost + "},{'name':'FINICIODEPRECIACION','value':'2026-01-01'},"
				+ "{'name':'NUMEROPERIODOS','value':'12'}" + more + "]}]}");
	}

	/** An asset of product 001 (monthly, 12 periods from 2026-01-01) entered by entry(); its account. */
	public static String asset(String message, String asset, String cost) throws Exception {
		if (Db.value("SELECT COUNT(*) FROM tmonedaactivosfijos WHERE cproducto = '001'").equals(0L))
			currency("001", 1);
		Db.run(entry(message, "001", asset, cost, ""));
		return (String) Db.value("SELECT ccuenta FROM tcuentaactivosfijos WHERE cactivofijo = ?", asset);
	}

	/** The movements of a message: sequence:item:category:group:side:amount[:branch], in order. */
	public static String movements(String message, boolean branch) throws Exception {
		return (String) Db.value("SELECT GROUP_CONCAT(CONCAT_WS(':', stransaccion, rubro, categoria, cgrupobalance,"
				+ " debitocredito, ROUND(valormonedacuenta, 2)" + (branch ? ", csucursal" : "") + ") ORDER BY stransaccion)"
				+ " FROM tmovimientos WHERE numeromensaje = ?", message);
	}

	/** A column of the account's current balance row of the category and group at the branch. */
	public static Object balance(String column, String account, String category, String group, int branch)
			throws Exception {
		return Db.value("SELECT " + column + " FROM tsaldos WHERE ccuenta = ? AND categoria = ? AND cgrupobalance = ?"
				+ " AND csucursal = ? AND fhasta = '2999-12-31'", account, category, group, branch);
	}

	/** Every row of the account's balance of the category and group: fhasta:branch:amount:maturity, in order. */
	public static String balanceRows(String account, String category, String group) throws Exception {
		return (String) Db.value("SELECT GROUP_CONCAT(CONCAT_WS(':', fhasta, csucursal, ROUND(saldomonedacuenta, 2),"
				+ " fvencimiento) ORDER BY fhasta, csucursal) FROM tsaldos WHERE ccuenta = ? AND categoria = ?"
				+ " AND cgrupobalance = ?", account, category, group);
	}

	public static void assertAmount(String expected, Object actual) {
		assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual), expected + " <> " + actual);
	}
}
