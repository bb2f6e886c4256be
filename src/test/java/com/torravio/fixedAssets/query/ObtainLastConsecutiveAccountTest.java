/*
 * Seeds tmovimientos with two movements for M1 and one for M2. It then queries transaction 2002
 * with one TUCITRANSACCIONESDIA record per message and an empty CUENTAS record, and reads CCUENTAH
 * from each CUENTAS record in order.
 */
package com.torravio.fixedAssets.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.fixedAssets.Db;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** ObtainLastConsecutiveAccount: the highest account each message moved, when it is not the row's own. */
class ObtainLastConsecutiveAccountTest {

	@Test
	void returnsTheHighestAccountOfEachMessage() throws Exception {
		Db.reset();
		// M1 moved 1400000001 and 1400000003; M2 moved only 1400000004.
		String[][] movements = { { "M1", "1", "1400000001" }, { "M1", "2", "1400000003" }, { "M2", "1", "1400000004" } };
		for (String[] m : movements)
			Db.insert("tmovimientos", "numeromensaje", m[0], "stransaccion", Integer.valueOf(m[1]), "ccuenta", m[2]);

		Detail detail = (Detail) Db.run("{'subsystem':'14','transaction':'2002','version':'01','company':1,'tables':["
				+ "{'name':'TUCITRANSACCIONESDIA','records':["
				+ "{'fields':[{'name':'NUMEROMENSAJE','value':'M1'},{'name':'CCUENTA','value':'1400000001'}]},"
				+ "{'fields':[{'name':'NUMEROMENSAJE','value':'M2'},{'name':'CCUENTA','value':'1400000004'}]}]},"
				+ "{'name':'CUENTAS','records':[{'fields':[]}]}]}");

		List<Object> highest = new ArrayList<Object>();
		for (Record record : detail.findTableByName("CUENTAS").getRecords())
			highest.add(record.findFieldByName("CCUENTAH").getValue());
		// There is one CUENTAS value per message. M1's highest account, 1400000003, differs from
		// its row's 1400000001 and is returned. M2's only account equals its row's own, so it
		// yields an empty string.
		assertEquals(List.of("1400000003", ""), highest);
	}
}
