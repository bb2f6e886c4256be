/*
 * Writes fixture rows straight to the database through Db.insert, without going through the start:
 * a current account, its fixed-asset record and a balance row. Each helper builds a flat column,
 * value array. Company is 1 in every row. It fixes the other key columns, then appends any pairs
 * the caller passes.
 */
package com.torravio.fixedAssets;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/** Test rows: a current account, its asset record and its balances. */
public final class Assets {

	/**
	 * Marks a row as current; Entries.balance finds current balances by this fhasta.
	 */
	public static final Timestamp EXPIRY = Timestamp.valueOf("2999-12-31 00:00:00");

	public static void account(String account, String status) throws Exception {
		Db.insert("tcuenta", "ccuenta", account, "fhasta", EXPIRY, "cpersona_compania", 1, "csubsistema", "14",
				"cgrupoproducto", "01", "cproducto", "001", "ctipobanca", "PER", "cmoneda", "USD", "csucursal", 1,
				"coficina", 1, "cestatuscuenta", status, "cusuario_oficialcuenta", "ANA");
	}

	public static void asset(String account, Object... columnsAndValues) throws Exception {
		Object[] row = new Object[columnsAndValues.length + 6];
		// The key pairs come first. The caller's pairs follow and must alternate column, value,
		// since Db.insert reads them two at a time.
		System.arraycopy(new Object[] { "ccuenta", account, "cpersona_compania", 1, "fhasta", EXPIRY }, 0, row, 0, 6);
		System.arraycopy(columnsAndValues, 0, row, 6, columnsAndValues.length);
		Db.insert("tcuentaactivosfijos", row);
	}

	/** A balance row; more columns and values may follow. */
	public static void balance(String account, String category, String group, String fhasta, String amount,
			Object... more) throws Exception {
		// particion is the year and month of fhasta, so 2999-12-31 gives 299912. fhasta must be
		// yyyy-MM-dd for Date.valueOf.
		Object[] row = { "ccuenta", account, "fhasta", Date.valueOf(fhasta), "particion",
				fhasta.substring(0, 7).replace("-", ""), "categoria", category, "subcuenta", 0, "ssubcuenta", 0,
				"cgrupobalance", group, "csucursal", 1, "coficina", 1, "cmoneda_cuenta", "USD", "cpersona_compania", 1,
				"csubsistema", "14", "cestatuscuenta", "002", "fdesde", Date.valueOf("2026-11-15"),
				"saldomonedacuenta", new BigDecimal(amount) };
		Object[] all = java.util.Arrays.copyOf(row, row.length + more.length);
		System.arraycopy(more, 0, all, row.length, more.length);
		Db.insert("tsaldos", all);
	}
}
