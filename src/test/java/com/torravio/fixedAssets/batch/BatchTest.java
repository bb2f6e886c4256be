package com.torravio.fixedAssets.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.torravio.fixedAssets.Assets;
import com.torravio.fixedAssets.Db;
import com.torravio.dto.management.Detail;
import com.torravio.fixedAssets.Entries;

import java.math.BigDecimal;
import java.sql.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The batch runs through the start: temporal commands, the batch processor and the account commands. */
class BatchTest {

	static String batch(String transaction, String previous, String date, String next) {
		return "{'subsystem':'14','transaction':'" + transaction + "','version':'01','company':1,'messageId':'B" + date
				+ "','accountingDate':'" + date + "','batchrequest':{'company':1,'accountingdate':'" + date
				+ "','previousaccountingdate':'" + previous + "','nextaccountingdate':'" + next
				+ "','transactionSubsystem':'14','transactionCode':'" + transaction + "','transactionversion':'01'}}";
	}

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	/** An account whose accrual depreciation balance ends on the given day. */
	static void depreciation(String account, String principal, String ends) throws Exception {
		Assets.account(account, "002");
		Assets.balance(account, "DEPACF", "1", "2999-12-31", "0", "ctiposaldocategoria", "ACC", "principal", principal,
				"fvencimiento", Date.valueOf(ends), "provisiondia", new BigDecimal("3.28"));
	}

	@Test
	void closeProvisionRegistersExpiringBalancesAndInactivatesTheirAccountsOnce() throws Exception {
		depreciation("1400000001", "0", "2026-12-17");
		depreciation("1400000002", "0", "2027-06-30");

		Db.run(batch("3001", "2026-12-16", "2026-12-17", "2026-12-18"));

		assertEquals("1400000001:CLOSE_DEPRECIATION", Db.value("SELECT GROUP_CONCAT(CONCAT(ccuenta, ':', cproceso))"
				+ " FROM tcuentasbatchprocesar WHERE fproceso = '2026-12-17'"));
		assertEquals("001,002", Db.value("SELECT GROUP_CONCAT(cestatuscuenta ORDER BY ccuenta) FROM tcuenta"));
		assertEquals("0", Db.value("SELECT cresultado FROM tcuentafechacontable WHERE ccuenta = '1400000001'"
				+ " AND fultimocierre = '2026-12-17'"));

		// a second run on the same date does not take the account again
		Db.update("UPDATE tcuenta SET cestatuscuenta = '002'");
		Db.run(batch("3001", "2026-12-16", "2026-12-17", "2026-12-18").replace("B2026-12-17", "B2"));
		assertEquals("002", Db.value("SELECT cestatuscuenta FROM tcuenta WHERE ccuenta = '1400000001'"));
	}

	@Test
	void maintenanceDateBatchMovesTheNextMaintenanceDateOfDueAssets() throws Exception {
		for (String account : new String[] { "1400000001", "1400000002" })
			Assets.account(account, "002");
		Assets.asset("1400000001", "cfrecuencia_mantenimiento", 1, "fproximomantenimiento", "2026-12-17");
		Assets.asset("1400000002", "cfrecuencia_mantenimiento", 1, "fproximomantenimiento", "2026-12-18");
		// the depreciation batch registered the account for the same process that day
		Db.insert("tcuentasbatchprocesar", "cpersona_compania", 1, "ccuenta", "1400000001", "fproceso",
				Date.valueOf("2026-12-17"), "cproceso", "CLOSE_DEPRECIATION", "csubsistema", "14",
				"csubsistema_transaccion", "14", "ctransaccion", "3001", "versiontransaccion", "01");

		Db.insert("tfechasnolaborables", "cpersona_compania", 1, "csucursal", 1, "coficina", 1, "fnolaborable",
				Date.valueOf("2027-01-18"), "fhasta", Assets.EXPIRY);

		Db.run(batch("3002", "2026-12-16", "2026-12-17", "2026-12-18"));

		assertEquals("1400000001", Db.value("SELECT GROUP_CONCAT(ccuenta) FROM tcuentasbatchprocesar WHERE ctransaccion = '3002'"));
		// 30 days from 2026-12-17 is Saturday 2027-01-16, moved to Monday 2027-01-18, which is registered
		// non-working: Tuesday 2027-01-19
		assertEquals("2027-01-19,2026-12-18", Db.value("SELECT GROUP_CONCAT(fproximomantenimiento ORDER BY ccuenta)"
				+ " FROM tcuentaactivosfijos"));
	}

	@Test
	void anAccountThatFailsIsUndoneAndRecordedAndTheRunGoesOnThenTakesItAgain() throws Exception {
		for (String account : new String[] { "1400000001", "1400000002" })
			Assets.account(account, "002");
		// no maintenance frequency: the account's commands fail
		Assets.asset("1400000001", "fproximomantenimiento", "2026-12-17");
		Assets.asset("1400000002", "cfrecuencia_mantenimiento", 1, "fproximomantenimiento", "2026-12-17");
		String closing = "SELECT GROUP_CONCAT(CONCAT(ccuenta, ':', cresultado) ORDER BY ccuenta) FROM tcuentafechacontable";
		String dates = "SELECT GROUP_CONCAT(fproximomantenimiento ORDER BY ccuenta) FROM tcuentaactivosfijos";

		assertInstanceOf(Detail.class, Db.run(batch("3002", "2026-12-16", "2026-12-17", "2026-12-18")));

		assertEquals("1400000001:1,1400000002:0", Db.value(closing));
		assertEquals("2026-12-17,2027-01-18", Db.value(dates));

		// the next run of that date takes the failed account alone
		Db.update("UPDATE tcuentaactivosfijos SET cfrecuencia_mantenimiento = 3 WHERE ccuenta = '1400000001'");
		Db.run(batch("3002", "2026-12-16", "2026-12-17", "2026-12-18").replace("B2026-12-17", "B2"));
		assertEquals("1400000001:0,1400000002:0", Db.value(closing));
		assertEquals("2027-03-17,2027-01-18", Db.value(dates));
	}

	@Test
	void monthEndProvisionsAppliesAndClosesTheDepreciationOfAnAssetEnteredThroughTheStart() throws Exception {
		String account = Entries.asset("M1", "A1", "1200.00");

		Db.run(batch("3001", "2026-12-30", "2026-12-31", "2027-01-01"));

		// AssetsProvisionCommand: 365 days at 3.296703 to 2027-01-01 (1203.30) less 334 days to 2026-12-01
		// (1101.10), as the item and its pair on the provision account of branch 1, office 1, product 01 001
		assertEquals("1:2:DEPACF:1:C:102.20,2:1:DEPACF:4:D:102.20", Db.value("SELECT GROUP_CONCAT(CONCAT_WS(':',"
				+ " stransaccion, rubro, categoria, cgrupobalance, debitocredito, ROUND(valormonedacuenta, 2))"
				+ " ORDER BY stransaccion) FROM tmovimientos WHERE ccuenta = 'PR1101001'"));
		// The temporal commands register the account; AppliedDepreciationOriginalBalance completes the provision
		// to the end of the period (1200.00 - 1101.10), applies the 1200.00 depreciated and moves the residual
		// value 0; CloseProvisionCommand inactivates the account
		assertEquals("APPLIED_DEPRECIATION,CLOSE_DEPRECIATION", Db.value("SELECT GROUP_CONCAT(cproceso ORDER BY cproceso)"
				+ " FROM tcuentasbatchprocesar WHERE ccuenta = ?", account));
		assertEquals("1:2:DEPACF:1:C:102.20,2:1:DEPACF:4:D:102.20,3:2:DEPACF:1:C:98.90,4:1:DEPACF:1:D:1200.00,"
				+ "5:1:DEPACF:4:D:0.00,6:2:ASSET:1:C:0.00", Entries.movements("B2026-12-31", false));
		assertEquals("001", Db.value("SELECT cestatuscuenta FROM tcuenta WHERE ccuenta = ?", account));
	}

	@Test
	void aSecondRunOfTheSameMonthEndPostsTheProvisionOnce() throws Exception {
		Entries.asset("M1", "A1", "1200.00");

		Db.run(batch("3001", "2026-11-29", "2026-11-30", "2026-12-01"));
		Db.run(batch("3001", "2026-11-29", "2026-11-30", "2026-12-01").replace("B2026-11-30", "B2"));

		// the second run removes the first one's movements of the provision account before it posts
		assertEquals("B2:2:DEPACF:1:C:98.90,B2:1:DEPACF:4:D:98.90", Db.value("SELECT GROUP_CONCAT(CONCAT_WS(':',"
				+ " numeromensaje, rubro, categoria, cgrupobalance, debitocredito, ROUND(valormonedacuenta, 2))"
				+ " ORDER BY numeromensaje, stransaccion) FROM tmovimientos WHERE ccuenta = ?", "PR1101001"));
	}

	@Test
	void noProvisionIsPostedBeforeTheMonthEnd() throws Exception {
		Entries.asset("M1", "A1", "1200.00");

		Db.run(batch("3001", "2026-12-29", "2026-12-30", "2026-12-31"));

		assertEquals(0L, Db.value("SELECT COUNT(*) FROM tmovimientos WHERE numeromensaje <> 'M1'"));
	}
}
