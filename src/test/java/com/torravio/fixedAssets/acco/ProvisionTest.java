package com.torravio.fixedAssets.acco;

import static com.torravio.fixedAssets.Entries.assertAmount;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.fixedAssets.Db;
import com.torravio.fixedAssets.Entries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** acco.Provision, the provision command of subsystem 14, run by GeneralProvision inside CreateAccounts with FINANCIAL. */
class ProvisionTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void depreciatesTheCostLessTheAssetsResidualValueOverThePeriod() throws Exception {
		Entries.currency("001", 1);
		Db.run(Entries.entry("M1", "001", "A1", "1200.00", ",{'name':'VALORRESIDUAL','value':200.00}"));

		// (1200.00 - 200.00) / 364 days, with the value-date row of the accrual depreciation balance
		assertEquals("DEPACF:1:1200.00:-2.747253:2026-01-01:2026-12-31",
				Db.value("SELECT GROUP_CONCAT(CONCAT_WS(':', categoria, cgrupobalance, ROUND(montoparaprovision, 2),"
						+ " ROUND(provisiondia, 6), fvalordesde, fvencimiento) ORDER BY cgrupobalance) FROM tsaldosfechavalor"));
		assertAmount("-2.747253", Db.value("SELECT provisiondia FROM tsaldos WHERE categoria = 'DEPACF' AND cgrupobalance = '1'"));
	}
}
