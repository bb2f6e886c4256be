/*
 * Enters an asset and checks the official daily depreciation on its current DEPACF balance at
 * branch 1.
 */
package com.torravio.fixedAssets.financial;

import static com.torravio.fixedAssets.Entries.assertAmount;
import static com.torravio.fixedAssets.Entries.balance;

import com.torravio.fixedAssets.Db;
import com.torravio.fixedAssets.Entries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** UpdateProvisionBalances, the end of the depreciation transaction, sets the official daily figures. */
class UpdateProvisionBalancesTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void setsTheOfficialDailyProvisionRoundedToTheLocalCurrency() throws Exception {
		String account = Entries.asset("M1", "A1", "1200.00");

		// DAILY, -3.296703, rounded to two decimals gives -3.30.
		assertAmount("-3.30", balance("provisiondiaoficial", account, "DEPACF", "1", 1));
	}
}
