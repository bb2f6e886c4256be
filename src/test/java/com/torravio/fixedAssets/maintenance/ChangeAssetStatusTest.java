/*
 * Builds a fixed-asset account in status 002 with observations EN USO and four balance rows, then
 * sends JSON requests from request() through Db.run and checks the tables with single-value
 * queries. The cancel request moves the account to status 003, stores reason 5, marks two balance
 * rows 003 and logs each changed field in thistorialcambios. A later message whose MENSAJE_RVS
 * names M1 reverses it. A blank account number leaves the status as it was.
 */
package com.torravio.fixedAssets.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.fixedAssets.Assets;
import com.torravio.fixedAssets.Db;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** ChangeAssetStatus after the generic maintenance, and its reversal. */
class ChangeAssetStatusTest {

	/**
	 * The message is JSON with single quotes; fields and tables are spliced in raw, so callers
	 * pass comma-separated objects, or an empty string for none.
	 */
	static String request(String message, String date, String fields, String tables) {
		return "{'subsystem':'14','transaction':'1007','version':'01','company':1,'user':'ANA','messageId':'" + message
				+ "','accountingDate':'" + date + "','fields':[" + fields + "],'tables':[" + tables + "]}";
	}

	/**
	 * The table record carries both the new observations and their oldValue, which is the pair the
	 * history row reports as EN USO:BAJA.
	 */
	static final String CANCEL = request("M1", "2026-12-17",
			"{'name':'CCUENTA','value':'1400000001'},{'name':'MOTIVOESTATUS','value':'5'}",
			"{'name':'TCUENTAACTIVOSFIJOS','records':[{'fields':[{'name':'CCUENTA','value':'1400000001'},"
					+ "{'name':'OBSERVACIONES','value':'BAJA','oldValue':'EN USO'}]}]}");

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
		Assets.account("1400000001", "002");
		Assets.asset("1400000001", "observaciones", "EN USO");
		Assets.balance("1400000001", "ASSET", "1", "2999-12-31", "1200");
		Assets.balance("1400000001", "ASTDBJ", "4", "2999-12-31", "1200");
		Assets.balance("1400000001", "DEPACF", "1", "2999-12-31", "0");
		// There are two DEPACF group-1 rows: the current one holds 0, and a history row holds -300
		// and expires on 2026-12-16, the day before the accounting date. The reversal test expects
		// that -300 to come back on the current row.
		Assets.balance("1400000001", "DEPACF", "1", "2026-12-16", "-300");
	}

	@Test
	void cancelsTheAccountAndItsBalancesWithChangeHistory() throws Exception {
		Db.run(CANCEL);

		assertEquals("003", Db.value("SELECT cestatuscuenta FROM tcuenta WHERE ccuenta = '1400000001'"));
		assertEquals(5, Db.value("SELECT cmotivoestatuscuenta FROM tcuenta WHERE ccuenta = '1400000001'"));
		assertEquals(2L, Db.value("SELECT COUNT(*) FROM tsaldos WHERE cestatuscuenta = '003'"));
		// History follows secuencia: first the observations, then the status from 002 to 003, then
		// the reason, which had no previous value and so shows as '-' through COALESCE.
		assertEquals("OBSERVACIONES:EN USO:BAJA,CESTATUSCUENTA:002:003,CMOTIVOESTATUSCUENTA:-:5",
				Db.value("SELECT GROUP_CONCAT(CONCAT_WS(':', campo, COALESCE(valoranterior, '-'), nuevovalor)"
						+ " ORDER BY secuencia) FROM thistorialcambios WHERE numeromensaje = 'M1'"));
	}

	@Test
	void reversalRestoresTheDepreciationBalanceOfThePreviousDay() throws Exception {
		Db.run(CANCEL);
		// The reversal carries no tables, only MENSAJE_RVS naming the cancel message, on the same
		// accounting date.
		Db.run(request("M2", "2026-12-17", "{'name':'MENSAJE_RVS','value':'M1'}", ""));

		// compareTo is used because BigDecimal.equals also compares scale, so -300 and -300.00
		// would not be equal.
		assertEquals(0, new BigDecimal("-300").compareTo((BigDecimal) Db.value("SELECT saldomonedacuenta FROM tsaldos"
				+ " WHERE categoria = 'DEPACF' AND fhasta = '2999-12-31'")));
	}

	@Test
	void aBlankAccountChangesNothing() throws Exception {
		// The account is a single space; the check below expects status 002 to stay unchanged.
		Db.run(request("M1", "2026-12-17", "{'name':'CCUENTA','value':' '}", ""));

		assertEquals("002", Db.value("SELECT cestatuscuenta FROM tcuenta WHERE ccuenta = '1400000001'"));
	}
}
