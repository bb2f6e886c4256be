package com.torravio.fixedAssets.maintenance;

import static com.torravio.fixedAssets.Entries.DAILY;
import static com.torravio.fixedAssets.Entries.assertAmount;
import static com.torravio.fixedAssets.Entries.balance;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.dto.management.Detail;
import com.torravio.fixedAssets.Db;
import com.torravio.fixedAssets.Entries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** ChangeAssetOffice, with FINANCIAL (1005) and registering the account officer (1006). */
class ChangeAssetOfficeTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	/** With FINANCIAL: the account of branch 1, office 1 to the new branch and office, officer LUIS. */
	static String change(String account, String branch, String office) {
		return Entries.request("1005", "M2", "2026-03-01", "{'name':'NUEVASUCURSAL','value':'" + branch + "'},{'name':"
				+ "'NUEVAOFICINA','value':'" + office + "'},{'name':'NUEVOOFICIAL','value':'LUIS'}", "{'name':'TCUENTA',"
				+ "'records':[{'fields':[{'name':'CCUENTA','value':'" + account + "'},{'name':'CSUCURSAL','value':'" + branch
				+ "','oldValue':'1'},{'name':'COFICINA','value':'" + office + "','oldValue':'1'}]}]}");
	}

	@Test
	void financialMovesTheBalancesToTheNewBranchAndReprovisions() throws Exception {
		String account = Entries.asset("M1", "A1", "1200.00");

		Db.run(change(account, "2", "3"));

		// each balance out of branch 1 and into branch 2 (the accrued depreciation to 2026-03-01: 194.51;
		// the expense side is a plain balance of 1200.00),
		// then the depreciation posted again at branch 2
		assertEquals("1:1:ASSET:1:C:1200.00:1,2:2:ASSET:1:D:1200.00:2,3:3:DEPACF:1:D:194.51:1,4:4:DEPACF:1:C:194.51:2,"
				+ "5:5:DEPACF:4:C:1200.00:1,6:6:DEPACF:4:D:1200.00:2,7:1:DEPACF:4:D:0.00:2,8:2:DEPACF:1:C:0.00:2",
				Entries.movements("M2", true));
		// the emptied rows of branch 1 are history rows to the accounting date of the posting (the
		// depreciation start the request carries)
		assertEquals("2026-01-01:1:0.00:2026-01-01,2999-12-31:2:1200.00:2026-12-31",
				Entries.balanceRows(account, "ASSET", "1"));
		assertEquals("2026-01-01:1:0.00:2026-01-01,2999-12-31:2:0.00:2026-12-31",
				Entries.balanceRows(account, "DEPACF", "1"));
		assertAmount(DAILY, balance("provisiondia", account, "DEPACF", "1", 2));
		// DepreciationAmmounts reads the depreciation of the row at branch 2: 59 days from 2026-01-01
		Detail detail = (Detail) Db.run(Entries.request("2001", "Q1", "2026-03-01", "", "{'name':'TCUENTA','alias':'TCUENTA',"
				+ "'joins':[{'name':'TCUENTAACTIVOSFIJOS','alias':'TCAF'}],'records':[{'fields':[{'name':'CCUENTA','value':'"
				+ account + "'},{'name':'VALORRESIDUAL','alias':'TCAF'}]}]}"));
		assertEquals(194.51, detail.findFieldByName("DEPAC").getValue());
		assertEquals("2:3:LUIS:ANA", Db.value("SELECT CONCAT_WS(':', csucursal, coficina, cusuario_oficialcuenta,"
				+ " cusuario_oficialanterior) FROM tcuenta WHERE ccuenta = ?", account));
	}

	@Test
	void anOfficerOnlyChangeKeepsTheBranchAndOfficeLeftEmpty() throws Exception {
		String account = Entries.asset("M1", "A1", "1200.00");

		Db.run(change(account, "", ""));

		assertEquals("1:1:LUIS:ANA", Db.value("SELECT CONCAT_WS(':', csucursal, coficina, cusuario_oficialcuenta,"
				+ " cusuario_oficialanterior) FROM tcuenta WHERE ccuenta = ?", account));
		assertAmount("1200", balance("saldomonedacuenta", account, "ASSET", "1", 1));
	}

	@Test
	void withoutParameterRegistersTheAccountOfficer() throws Exception {
		Db.run(Entries.request("1006", "M1", "2026-03-01", "", "{'name':'TCUENTA','records':[{'fields':[{'name':"
				+ "'CUSUARIO_OFICIALCUENTA','value':'LUIS'},{'name':'CGRUPOPRODUCTO','value':'01'},{'name':'CPRODUCTO',"
				+ "'value':'001'},{'name':'CTIPOBANCA','value':'PER'},{'name':'CPERSONA_COMPANIA','value':'1'}]}]}"));

		assertEquals(1L, Db.value("SELECT COUNT(*) FROM toficialcuenta WHERE cusuario = 'LUIS' AND csubsistema = '14'"
				+ " AND cproducto = '001' AND fhasta = '2999-12-31'"));
	}
}
