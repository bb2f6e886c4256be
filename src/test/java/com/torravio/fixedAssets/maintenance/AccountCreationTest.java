/*
 * Runs transaction 1001 through the start to create fixed-asset accounts and their asset records,
 * then reads the response and the tables. One test names aliased common and per-asset tables
 * through fields. One sends the plain TCUENTA and TCUENTAACTIVOSFIJOS tables with _AUTOLOTE. One
 * blanks the branch and expects the error code FXA-001 with no account written.
 */
package com.torravio.fixedAssets.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.fixedAssets.Db;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** CreateAccounts without parameter, then the generic maintenance saves the asset records. */
class AccountCreationTest {

	/**
	 * Account values the tests send. The aliased test expects branch 2, office 3 and officer ANA
	 * on every account it creates.
	 */
	static final String ACCOUNT_FIELDS = "{'name':'CSUBSISTEMA','value':'14'},{'name':'CGRUPOPRODUCTO','value':'01'},"
			+ "{'name':'CPRODUCTO','value':'001'},{'name':'CSUCURSAL','value':'2'},{'name':'COFICINA','value':'3'},"
			+ "{'name':'CUSUARIO_OFICIALCUENTA','value':'ANA'},{'name':'CTIPOBANCA','value':'PER'},"
			+ "{'name':'CTIPOSEGMENTO','value':'GEN'},{'name':'NOMBRECUENTA','value':'DESK'},"
			+ "{'name':'CMONEDA','value':'USD'},{'name':'CTIPOCUENTA','value':'ACT'},{'name':'CCONDICIONOPERATIVA','value':'IND'}";

	/**
	 * Message M1 on accounting date 2026-12-17, which the first test expects as each account's
	 * opening date.
	 */
	static String request(String fields, String tables) {
		return "{'subsystem':'14','transaction':'1001','version':'01','company':1,'user':'ANA','messageId':'M1',"
				+ "'originBranch':1,'originOffice':1,'accountingDate':'2026-12-17','fields':[" + fields + "],'tables':["
				+ tables + "]}";
	}

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void aliasedTablesCreateAnAccountPerAssetWithTheCommonValues() throws Exception {
		// CFIX holds one common record with an acquisition date. FIX holds two asset records. CACC
		// holds ACCOUNT_FIELDS. ACC holds one record with only a name.
		Detail detail = (Detail) Db.run(request(
				"{'name':'COMMON_FIXED_ASSETS_TABLE','value':'CFIX'},{'name':'FIXED_ASSETS_TABLE','value':'FIX'},"
						+ "{'name':'COMMON_ACCOUNTS_TABLE','value':'CACC'},{'name':'ACCOUNTS_TABLE','value':'ACC'}",
				"{'name':'TCUENTAACTIVOSFIJOS','alias':'CFIX','records':[{'fields':[{'name':'FADQUISICION','value':'2026-12-01'}]}]},"
						+ "{'name':'TCUENTAACTIVOSFIJOS','alias':'FIX','records':[{'fields':[{'name':'CACTIVOFIJO','value':'A1'}]},"
						+ "{'fields':[{'name':'CACTIVOFIJO','value':'A2'},{'name':'FADQUISICION','value':'2026-01-01'}]}]},"
						+ "{'name':'TCUENTA','alias':'CACC','records':[{'fields':[" + ACCOUNT_FIELDS + "]}]},"
						+ "{'name':'TCUENTA','alias':'ACC','records':[{'fields':[{'name':'NOMBRECUENTA','value':'X'}]}]}"));

		// The created account number is written back into the response's FIX table; record number
		// 1 carries 1400000002.
		assertEquals("1400000002", detail.findTableByAlias("FIX").findRecordByNumber(1).findFieldByName("CCUENTA").getValue());
		// Both accounts take branch, office and officer from CACC, though ACC gives only a name.
		// Both also have status 002.
		assertEquals(2L, Db.value("SELECT COUNT(*) FROM tcuenta WHERE cestatuscuenta = '002' AND csucursal = 2 AND coficina = 3"
				+ " AND cusuario_oficialcuenta = 'ANA' AND fapertura = '2026-12-17'"));
		// Each account gets an id row, a subaccount id row and a person link with relation APR, so
		// the join counts 2.
		assertEquals(2L, Db.value("SELECT COUNT(*) FROM tcuentaid t JOIN tsubcuentaid s ON s.ccuenta = t.ccuenta"
				+ " JOIN tpersonacuenta p ON p.ccuenta = t.ccuenta WHERE p.crelacionproducto = 'APR'"));
		// the common acquisition date overrides the record's own; the common table itself is not saved
		assertEquals(2L, Db.value("SELECT COUNT(*) FROM tcuentaactivosfijos WHERE fadquisicion = '2026-12-01'"
				+ " AND ccuenta IN ('1400000001', '1400000002')"));
	}

	@Test
	void batchPathReadsTcuentaAndTcuentaactivosfijos() throws Exception {
		Db.run(request("{'name':'_AUTOLOTE','value':'1'}",
				"{'name':'TCUENTA','alias':'TCUENTA','records':[{'fields':[" + ACCOUNT_FIELDS + "]}]},"
						+ "{'name':'TCUENTAACTIVOSFIJOS','alias':'TCUENTAACTIVOSFIJOS','records':[{'fields':["
						+ "{'name':'CACTIVOFIJO','value':'A1'},{'name':'COSTOORIGINAL','value':1200.00}]}]}"));

		// After reset the first number generated is 1400000001, and its name DESK comes from
		// ACCOUNT_FIELDS.
		assertEquals("DESK", Db.value("SELECT nombrecuenta FROM tcuenta WHERE ccuenta = '1400000001'"));
		assertEquals("A1", Db.value("SELECT cactivofijo FROM tcuentaactivosfijos WHERE ccuenta = '1400000001'"));
	}

	@Test
	void aMissingAccountFieldEndsInFxa001AndWritesNothing() throws Exception {
		// CSUCURSAL is replaced by a single space, and the asset table carries one empty record.
		GeneralResponse response = (GeneralResponse) Db.run(request("{'name':'_AUTOLOTE','value':'1'}",
				"{'name':'TCUENTA','alias':'TCUENTA','records':[{'fields':[" + ACCOUNT_FIELDS.replace("'CSUCURSAL','value':'2'",
						"'CSUCURSAL','value':' '") + "]}]},{'name':'TCUENTAACTIVOSFIJOS','alias':'TCUENTAACTIVOSFIJOS','records':[{'fields':[]}]}"));

		assertEquals("FXA-001", response.getCode());
		// No account row remains after the error.
		assertEquals(0L, Db.value("SELECT COUNT(*) FROM tcuenta"));
	}
}
