/*
 * Enters an asset and adds an unused-asset balance BNUINS of 1200. It then runs transaction 1004
 * carrying only the asset record. The test checks that the record is saved, that the BNUINS row
 * takes the depreciation period's dates, and that the depreciation posts to category DEPBNU.
 */
package com.torravio.fixedAssets.financial;

import static com.torravio.fixedAssets.Entries.DAILY;
import static com.torravio.fixedAssets.Entries.assertAmount;
import static com.torravio.fixedAssets.Entries.balance;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.fixedAssets.Assets;
import com.torravio.fixedAssets.Db;
import com.torravio.fixedAssets.Entries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** UnusedFixedAssets saves the asset record, then provisions the unused asset's depreciation. */
class UnusedFixedAssetsTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void depreciatesTheUnusedAssetOverTheDepreciationPeriod() throws Exception {
		String account = Entries.asset("M1", "A1", "1200.00");
		// A current SAL balance, written directly because the request carries no balance.
		Assets.balance(account, "BNUINS", "1", "2999-12-31", "1200", "ctiposaldocategoria", "SAL");

		Db.run(Entries.request("1004", "M2", "2026-03-01", "", "{'name':'TCUENTAACTIVOSFIJOS','records':[{'fields':["
				+ "{'name':'CCUENTA','value':'" + account + "'},{'name':'COSTOORIGINAL','value':1200.00},"
				+ "{'name':'OBSERVACIONES','value':'SIN USO'}]}]}"));

		assertEquals("SIN USO", Db.value("SELECT observaciones FROM tcuentaactivosfijos WHERE ccuenta = ?", account));
		// Start and maturity are those of the asset's 12 monthly periods from 2026-01-01.
		assertEquals("2026-01-01:2026-12-31", Db.value("SELECT CONCAT_WS(':', finicio, fvencimiento) FROM tsaldos"
				+ " WHERE categoria = 'BNUINS'"));
		// the request starts at sequence 2
		assertEquals("3:1:DEPBNU:1:C:1200.00,4:2:DEPBNU:4:D:1200.00", Entries.movements("M2", false));
		// The same daily figure as DAILY: 1200.00 over 364 days, negated.
		assertAmount(DAILY, balance("provisiondia", account, "DEPBNU", "1", 1));
		// Group 4 holds the whole cost, negated, after its D movement of 1200.00.
		assertAmount("-1200", balance("saldomonedacuenta", account, "DEPBNU", "4", 1));
	}
}
