/*
 * Builds a construction account OBRA of product 002 with cost 0 and an asset MUEBLE of product 001
 * with cost 500. It then runs transaction 1003 as message M3 on 2026-03-01 with a total of 1500.
 * One test checks what that posting leaves on both accounts. The other test seeds the closed state
 * and its change history, then reverses M3 and checks that each account is restored.
 */
package com.torravio.fixedAssets.financial;

import static com.torravio.fixedAssets.Entries.assertAmount;
import static com.torravio.fixedAssets.Entries.balance;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.fixedAssets.Db;
import com.torravio.fixedAssets.Entries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * ActivateConstruction; DepreciationClosure, the command of its item 2 (the asset taken into the
 * construction), on posting and on the reversal of the message.
 */
class ActivateConstructionTest {

	/**
	 * Account of OBRA, set anew by reset before each test.
	 */
	String construction;

	/**
	 * Account of MUEBLE, the asset that the tests expect to be closed by M3.
	 */
	String asset;

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
		// Product 002 needs its own depreciation settings because OBRA is entered under it.
		// Entries.asset adds the 001 settings only when none exist.
		Entries.currency("002", 1);
		Db.run(Entries.entry("M1", "002", "OBRA", "0", ""));
		construction = (String) Db.value("SELECT ccuenta FROM tcuentaactivosfijos WHERE cactivofijo = 'OBRA'");
		asset = Entries.asset("M2", "MUEBLE", "500.00");
		// FIXED_ASSETS_TABLE names the alias OBRA, and the table under that alias carries the
		// construction's account.
		Db.run(Entries.request("1003", "M3", "2026-03-01", "{'name':'FIXED_ASSETS_TABLE','value':'OBRA'},{'name':"
				+ "'VALORTOTAL','value':1500.00},{'name':'CTIPO','value':'MUEBLE'},{'name':'CSUBSISTEMA','value':'14'},"
				+ "{'name':'CGRUPO','value':'01'},{'name':'CPRODUCTO','value':'001'},{'name':'CSUCURSAL','value':'1'},"
				+ "{'name':'COFICINA','value':'1'},{'name':'CESTATUS','value':'002'}", "{'name':'TCUENTAACTIVOSFIJOS',"
				+ "'alias':'OBRA','records':[{'fields':[{'name':'CCUENTA','value':'" + construction + "'}]}]}"));
	}

	@Test
	void activatesTheConstructionAndClosesTheAsset() throws Exception {
		// the total in, the asset's cost out, then the construction's depreciation after a skipped sequence
		assertEquals("1:1:ASSET:1:D:1500.00,2:2:ASSET:1:C:500.00,4:1:DEPACF:4:D:1500.00,5:2:DEPACF:1:C:1500.00",
				Entries.movements("M3", false));
		assertAmount("1500", balance("saldomonedacuenta", construction, "ASSET", "1", 1));
		assertAmount("1500", Db.value("SELECT costooriginal FROM tcuentaactivosfijos WHERE ccuenta = ?", construction));
		// 1500.00 over 364 days
		assertAmount("-4.120879", balance("provisiondia", construction, "DEPACF", "1", 1));
		assertEquals("003:6", Db.value("SELECT CONCAT_WS(':', cestatuscuenta, cmotivoestatuscuenta) FROM tcuenta"
				+ " WHERE ccuenta = ?", asset));
		// DepreciationClosure flags the asset's item: its balance ends at the accounting date, rounded, and empty it is history
		assertEquals("2026-03-01:1:0.00:2026-03-01", Entries.balanceRows(asset, "ASSET", "1"));
	}

	@Test
	void reversalRestoresTheClosedAssetFromTheChangeHistory() throws Exception {
		// Puts the asset in the state the posting leaves. It also records the prior values under
		// message M3, which the reversal reads back.
		Db.update("UPDATE tcuentaactivosfijos SET fbaja = '2026-03-01', observaciones = 'ACTIVADO' WHERE ccuenta = ?", asset);
		// Each entry is table, field, previous value. A null previous value is expected back as an
		// empty reason and an empty fbaja.
		String[][] changes = { { "TCUENTA", "CESTATUSCUENTA", "002" }, { "TCUENTA", "CMOTIVOESTATUSCUENTA", null },
				{ "TCUENTAACTIVOSFIJOS", "FBAJA", null }, { "TCUENTAACTIVOSFIJOS", "OBSERVACIONES", "EN USO" } };
		// Sequences run from 1. fparticion 202603 is the month of the M3 date, 2026-03-01.
		for (int i = 0; i < changes.length; i++)
			Db.insert("thistorialcambios", "numeromensaje", "M3", "tabla", changes[i][0], "campo", changes[i][1],
					"fparticion", "202603", "secuencia", i + 1, "valoranterior", changes[i][2]);

		// MENSAJE_RVS names the message to reverse. M4 repeats M3's four movements with debit and
		// credit swapped, renumbered 1 to 4 where M3 used 1, 2, 4, 5.
		Db.run(Entries.request("1003", "M4", "2026-03-02", "{'name':'MENSAJE_RVS','value':'M3'}", ""));

		assertEquals("1:1:ASSET:1:C:1500.00,2:2:ASSET:1:D:500.00,3:1:DEPACF:4:C:1500.00,4:2:DEPACF:1:D:1500.00",
				Entries.movements("M4", false));
		// The construction's balance and daily provision return to 0. The asset's balance returns
		// to its cost of 500.
		assertAmount("0", balance("saldomonedacuenta", construction, "ASSET", "1", 1));
		assertAmount("500", balance("saldomonedacuenta", asset, "ASSET", "1", 1));
		assertAmount("0", balance("provisiondia", construction, "DEPACF", "1", 1));
		assertEquals("002:::EN USO", Db.value("SELECT CONCAT_WS(':', c.cestatuscuenta, COALESCE(c.cmotivoestatuscuenta, ''),"
				+ " COALESCE(a.fbaja, ''), a.observaciones) FROM tcuenta c JOIN tcuentaactivosfijos a ON a.ccuenta = c.ccuenta"
				+ " WHERE c.ccuenta = ?", asset));
	}
}
