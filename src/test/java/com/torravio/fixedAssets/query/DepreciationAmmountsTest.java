/*
 * Creates an asset under M1 and queries transaction 2001 on 2026-03-01 with a TCUENTA record
 * joined to TCUENTAACTIVOSFIJOS. It checks that the accrued depreciation comes back both as the
 * top-level field DEPAC and in the joined VALORRESIDUAL field.
 */
package com.torravio.fixedAssets.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.dto.management.Detail;
import com.torravio.fixedAssets.Db;
import com.torravio.fixedAssets.Entries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** DepreciationAmmounts returns the depreciation accrued up to the accounting date. */
class DepreciationAmmountsTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void returnsTheDepreciationAccruedForTheDaysSinceItsStart() throws Exception {
		String account = Entries.asset("M1", "A1", "1200.00");

		// The request has no top-level fields; its one record asks for CCUENTA and for
		// VALORRESIDUAL under the alias TCAF.
		Detail detail = (Detail) Db.run(Entries.request("2001", "Q1", "2026-03-01", "", "{'name':'TCUENTA','alias':'TCUENTA',"
				+ "'joins':[{'name':'TCUENTAACTIVOSFIJOS','alias':'TCAF'}],'records':[{'fields':[{'name':'CCUENTA','value':'"
				+ account + "'},{'name':'VALORRESIDUAL','alias':'TCAF'}]}]}"));

		// 59 days from 2026-01-01 at 3.296703 a day
		assertEquals(194.51, detail.findFieldByName("DEPAC").getValue());
		// 59 × 3.296703 = 194.505477, which rounds to 194.51; the joined field returns the same
		// figure.
		assertEquals(194.51, detail.findTableByName("TCUENTA").findRecordByNumber(0).findFieldByAlias("TCAF", "VALORRESIDUAL")
				.getValue());
	}
}
