/*
 * Each test starts from an empty database. Entries.asset creates an asset under message M1, and
 * Entries.movements reads movements back as sequence:item:category:group:side:amount. The first
 * test checks the creation entry and the balances it leaves. reverse() posts a reversal under a
 * given transaction and checks what 1001 and 1002 share, and the tests then check what differs.
 * The last two tests check the error codes when the currency row is missing or when the frequency
 * is 3.
 */
package com.torravio.fixedAssets.maintenance;

import static com.torravio.fixedAssets.Entries.DAILY;
import static com.torravio.fixedAssets.Entries.assertAmount;
import static com.torravio.fixedAssets.Entries.balance;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.dto.GeneralResponse;
import com.torravio.fixedAssets.Db;
import com.torravio.fixedAssets.Entries;

import java.sql.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** CreateAccounts with FINANCIAL posts the entry and the depreciation; its reversal. */
class CreateAccountsFinancialTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void postsTheEntryAndTheDepreciationProvision() throws Exception {
		// M1's tucitransaccionesdia row is seeded at 0, so the final check shows the posting
		// setting valor to the asset amount, 1200.
		Db.insert("tucitransaccionesdia", "numeromensaje", "M1", "valor", 0);
		String account = Entries.asset("M1", "A1", "1200.00");

		// The asset is debited 1200 in item 1 and the DEPACF group-4 side is debited 1200 in item
		// 1, while DEPACF group 1 is credited 1200 in item 2.
		assertEquals("1:1:ASSET:1:D:1200.00,2:1:DEPACF:4:D:1200.00,3:2:DEPACF:1:C:1200.00", Entries.movements("M1", false));
		assertAmount("1200", balance("saldomonedacuenta", account, "ASSET", "1", 1));
		// the accumulated depreciation (group 1) accrues; the expense side (group 4) is a plain balance
		assertAmount(DAILY, balance("provisiondia", account, "DEPACF", "1", 1));
		assertAmount("0", balance("saldomonedacuenta", account, "DEPACF", "1", 1));
		// The accruing row matures on 2026-12-31.
		assertEquals(Date.valueOf("2026-12-31"), balance("fvencimiento", account, "DEPACF", "1", 1));
		assertAmount("-1200", balance("saldomonedacuenta", account, "DEPACF", "4", 1));
		assertAmount("1200", Db.value("SELECT valor FROM tucitransaccionesdia WHERE numeromensaje = 'M1'"));
	}

	/** The reversal of M1 posts the closing items, then the start reverses M1's movements. */
	void reverse(String transaction) throws Exception {
		String account = Entries.asset("M1", "A1", "1200.00");
		Db.run(Entries.request(transaction, "M2", "2026-03-01", "{'name':'MENSAJE_RVS','value':'M1'}", ""));

		// The first two movements are closing items for 0.00. Movements 3 to 5 repeat M1's three
		// movements with each side swapped.
		assertEquals("1:1:DEPACF:4:D:0.00,2:2:DEPACF:1:C:0.00,3:1:ASSET:1:C:1200.00,4:1:DEPACF:4:C:1200.00,"
				+ "5:2:DEPACF:1:D:1200.00", Entries.movements("M2", false));
		assertAmount("0", balance("saldomonedacuenta", account, "ASSET", "1", 1));
		// the closing items end the accrued depreciation, empty: a history row to the date of the reversal
		assertEquals("2026-03-01:1:0.00:2026-02-28", Entries.balanceRows(account, "DEPACF", "1"));
	}

	@Test
	void reversalWithFinancialAlsoExpiresTheAccountRows() throws Exception {
		// With transaction 1002, no account or asset row is left with the open expiry date
		// 2999-12-31.
		reverse("1002");

		assertEquals(0L, Db.value("SELECT COUNT(*) FROM tcuenta WHERE fhasta = '2999-12-31'"));
		assertEquals(0L, Db.value("SELECT COUNT(*) FROM tcuentaactivosfijos WHERE fhasta = '2999-12-31'"));
	}

	@Test
	void reversalWithoutParameterKeepsTheAccount() throws Exception {
		// With transaction 1001, one current account row remains.
		reverse("1001");

		assertEquals(1L, Db.value("SELECT COUNT(*) FROM tcuenta WHERE fhasta = '2999-12-31'"));
	}

	@Test
	void reversalWithoutParameterPostsTheItemsOfTheDepreciationEvent() throws Exception {
		// the depreciation event posts items 3 and 4 of its transaction
		Db.update("UPDATE tdefinicionrubros SET rubro = rubro + ?, rubro_par = rubro_par + ? WHERE ctransaccion = ?", 2, 2, "4002");
		Db.update("UPDATE teventossubsistema SET rubro = ? WHERE cevento = ?", 3, "CALCULO_DEPRECIACION_AF");
		Entries.asset("M1", "A1", "1200.00");

		Db.run(Entries.request("1001", "M2", "2026-03-01", "{'name':'MENSAJE_RVS','value':'M1'}", ""));

		assertEquals("1:3:DEPACF:4:D:0.00,2:4:DEPACF:1:C:0.00,3:1:ASSET:1:C:1200.00,4:3:DEPACF:4:C:1200.00,"
				+ "5:4:DEPACF:1:D:1200.00", Entries.movements("M2", false));
	}

	@Test
	void anAssetWithoutItsCurrencyRowEndsInFxa002() throws Exception {
		// There is no Entries.currency call, so the product has no currency row; the request ends
		// in FXA-002 and creates no account.
		GeneralResponse response = (GeneralResponse) Db.run(Entries.entry("M1", "001", "A1", "1200.00", ""));

		assertEquals("FXA-002", response.getCode());
		assertEquals("DEFINICION FALTANTE DEL ACTIVO FIJO EN TMONEDAACTIVOSFIJOS", response.getUserMessage());
		assertEquals(0L, Db.value("SELECT COUNT(*) FROM tcuenta"));
	}

	@Test
	void aQuarterlyFrequencyEndsInFxa003() throws Exception {
		// A currency row whose frequency argument is 3 is refused with FXA-003.
		Entries.currency("001", 3);

		assertEquals("FXA-003", ((GeneralResponse) Db.run(Entries.entry("M1", "001", "A1", "1200.00", ""))).getCode());
	}
}
