/*
 * Runs requests for transactions 1009 to 1013 against an empty database and checks the results
 * through queries. 1009 adds product rows from a currency record, or fails with FXA-001 when
 * CMONEDA is missing. 1010 changes an asset's original cost, and its reversal restores it. 1011
 * and 1012 move accounts from one custodian or officer to another but leave accounts in status 003
 * as they were. 1013 resets balance start dates.
 */
package com.torravio.fixedAssets.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.dto.GeneralResponse;
import com.torravio.fixedAssets.Assets;
import com.torravio.fixedAssets.Db;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * FixedAssetsProductDefinition, RealEstateMarketValueReset, ReassignAssetsCustodian,
 * ReassignAssetsResponsible, RepairFromDates.
 */
class ProductAndAssetRecordsTest {

	/**
	 * Same shape as the other tests' builder, with the transaction code as a parameter.
	 */
	static String request(String transaction, String message, String date, String fields, String tables) {
		return "{'subsystem':'14','transaction':'" + transaction + "','version':'01','company':1,'user':'ANA','messageId':'"
				+ message + "','accountingDate':'" + date + "','fields':[" + fields + "],'tables':[" + tables + "]}";
	}

	/**
	 * The key fields of a currency record, without CMONEDA, so each test decides whether to append
	 * it.
	 */
	static final String CURRENCY_ROW = "{'name':'CPERSONA_COMPANIA','value':'1'},{'name':'CSUBSISTEMA','value':'14'},"
			+ "{'name':'CGRUPOPRODUCTO','value':'01'},{'name':'CPRODUCTO','value':'001'},{'name':'CTIPOBANCA','value':'PER'},"
			+ "{'name':'CFRECUENCIA_DEPRECIACION','value':1},{'name':'NUMEROPERIODOS','value':12}";

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void productDefinitionAddsTheProductCompanyAndCurrencyRows() throws Exception {
		Db.run(request("1009", "M1", "2026-12-17", "", "{'name':'TMONEDAACTIVOSFIJOS','records':[{'fields':[" + CURRENCY_ROW
				+ ",{'name':'CMONEDA','value':'USD'}]}]}"));

		assertEquals(1L, Db.value("SELECT COUNT(*) FROM tproductocompania WHERE cproducto = '001'"));
		assertEquals(1L, Db.value("SELECT COUNT(*) FROM tproductomoneda WHERE cmoneda = 'USD'"));
		// numeroperiodos reads back as the Integer 12 sent in NUMEROPERIODOS.
		assertEquals(12, Db.value("SELECT numeroperiodos FROM tmonedaactivosfijos WHERE cmoneda = 'USD'"));
	}

	@Test
	void productDefinitionWithoutCurrencyEndsInFxa001() throws Exception {
		GeneralResponse response = (GeneralResponse) Db.run(request("1009", "M1", "2026-12-17", "",
				"{'name':'TMONEDAACTIVOSFIJOS','records':[{'fields':[" + CURRENCY_ROW + "]}]}"));

		assertEquals("FXA-001", response.getCode());
		// After the failure no product-company row is left.
		assertEquals(0L, Db.value("SELECT COUNT(*) FROM tproductocompania"));
	}

	@Test
	void marketValueResetReversalRestoresTheOriginalCost() throws Exception {
		Assets.asset("1400000001", "costooriginal", new BigDecimal("1200"));
		// The record sends 1500 together with oldValue 1200.00, the cost seeded above.
		Db.run(request("1010", "M1", "2026-12-17", "{'name':'CCUENTA','value':'1400000001'}",
				"{'name':'TCUENTAACTIVOSFIJOS','records':[{'fields':[{'name':'CCUENTA','value':'1400000001'},"
						+ "{'name':'COSTOORIGINAL','value':1500,'oldValue':1200.00}]}]}"));
		assertEquals(0, new BigDecimal("1500").compareTo((BigDecimal) Db.value("SELECT costooriginal FROM tcuentaactivosfijos")));

		// The reversal names the account and M1 and carries no tables; the cost returns to 1200,
		// which was M1's oldValue.
		Db.run(request("1010", "M2", "2026-12-17",
				"{'name':'CCUENTA','value':'1400000001'},{'name':'MENSAJE_RVS','value':'M1'}", ""));

		assertEquals(0, new BigDecimal("1200").compareTo((BigDecimal) Db.value("SELECT costooriginal FROM tcuentaactivosfijos")));
	}

	/**
	 * The trailing comma lets this field be put in front of the others.
	 */
	static final String REASSIGN = "{'name':'REASIGNARTODOS','value':'1'},";

	@Test
	void custodianReassignmentSkipsCancelledAccounts() throws Exception {
		Assets.account("1400000001", "002");
		Assets.asset("1400000001", "cpersona_entrega", 10);
		Assets.account("1400000002", "003");
		Assets.asset("1400000002", "cpersona_entrega", 10);

		Db.run(request("1011", "M1", "2026-12-17", REASSIGN
				+ "{'name':'NUEVOCUSTODIO','value':'20'},{'name':'CUSTODIOANTERIOR','value':'10'}", ""));

		// Account 1400000001 gets custodian 20, delivery date 2026-12-17 (the accounting date) and
		// previous custodian 10 in tcuenta. Account 1400000002, in status 003, keeps 10 and gets
		// neither a date nor a previous value.
		assertEquals("1400000001:20:2026-12-17:10,1400000002:10:-:-", Db.value("SELECT GROUP_CONCAT(CONCAT_WS(':',"
				+ " a.ccuenta, a.cpersona_entrega, COALESCE(a.fentrega, '-'), COALESCE(c.cpersona_asesorexterno, '-'))"
				+ " ORDER BY a.ccuenta) FROM tcuentaactivosfijos a JOIN tcuenta c ON c.ccuenta = a.ccuenta"));
	}

	@Test
	void responsibleReassignmentSkipsCancelledAccounts() throws Exception {
		Assets.account("1400000001", "002");
		Assets.account("1400000002", "003");

		Db.run(request("1012", "M1", "2026-12-17", REASSIGN
				+ "{'name':'NUEVOCUSTODIO','value':'LUIS'},{'name':'CUSTODIOANTERIOR','value':'ANA'}", ""));

		// LUIS replaces ANA on 1400000001, and ANA moves to cusuario_oficialanterior there. The
		// status-003 account keeps ANA and gets no previous value.
		assertEquals("1400000001:LUIS:ANA,1400000002:ANA:-", Db.value("SELECT GROUP_CONCAT(CONCAT_WS(':', ccuenta,"
				+ " cusuario_oficialcuenta, COALESCE(cusuario_oficialanterior, '-')) ORDER BY ccuenta) FROM tcuenta"));
	}

	@Test
	void repairFromDatesMovesBalancesToTheDepreciationStartUnlessAcquiredThatDay() throws Exception {
		for (String account : new String[] { "1400000001", "1400000002" }) {
			Assets.account(account, "002");
			Assets.balance(account, "ASSET", "1", "2999-12-31", "1200");
		}
		Assets.asset("1400000001", "fadquisicion", "2026-11-15", "finiciodepreciacion", "2026-12-01");
		// The second account is acquired on the accounting date and starts depreciating on
		// 2027-01-01.
		Assets.asset("1400000002", "fadquisicion", "2026-12-17", "finiciodepreciacion", "2027-01-01");

		// FIXED_ASSETS_TABLE names the alias FIX, and the table under that alias lists the two
		// accounts.
		Db.run(request("1013", "M1", "2026-12-17", "{'name':'FIXED_ASSETS_TABLE','value':'FIX'}",
				"{'name':'TCUENTAACTIVOSFIJOS','alias':'FIX','records':[{'fields':[{'name':'CCUENTA','value':'1400000001'}]},"
						+ "{'fields':[{'name':'CCUENTA','value':'1400000002'}]}]}"));

		// The first account's balance now starts at its depreciation start, 2026-12-01. The
		// second, acquired on the accounting date, is not moved and shows 2026-11-15.
		assertEquals("1400000001:2026-12-01,1400000002:2026-11-15", Db.value("SELECT GROUP_CONCAT(CONCAT_WS(':', ccuenta,"
				+ " fdesde) ORDER BY ccuenta) FROM tsaldos"));
	}
}
