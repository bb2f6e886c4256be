/*
 * Creates an asset through Entries.asset and sends transaction 1008 for its account on 2026-03-15.
 * It checks the single provision movement, the transaction code it is filed under, and the DEPACF
 * group-1 balance afterwards.
 */
package com.torravio.fixedAssets.maintenance;

import static com.torravio.fixedAssets.Entries.DAILY;
import static com.torravio.fixedAssets.Entries.assertAmount;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.fixedAssets.Db;
import com.torravio.fixedAssets.Entries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** CompleteProvision posts the depreciation accrued since the previous month end. */
class CompleteProvisionTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void postsTheDepreciationSinceThePreviousMonthEnd() throws Exception {
		String account = Entries.asset("M1", "A1", "1200.00");

		Db.run(Entries.request("1008", "M2", "2026-03-15", "{'name':'CCUENTA','value':'" + account + "'}", ""));

		// 73 days to 2026-03-15 (240.66) less 59 days to the end of 2026-02-28 (194.51), as an accounting provision
		assertEquals("1:2:DEPACF:1:C:46.15", Entries.movements("M2", false));
		// The movement is stored under transaction 4002, not under the 1008 of the request.
		assertEquals("4002", Db.value("SELECT ctransaccion FROM tmovimientos WHERE numeromensaje = 'M2'"));
		// After the posting the balance still accrues at the daily rate, and its booked amount
		// stays at 0.
		assertAmount(DAILY, Entries.balance("provisiondia", account, "DEPACF", "1", 1));
		assertAmount("0", Entries.balance("saldomonedacuenta", account, "DEPACF", "1", 1));
	}
}
