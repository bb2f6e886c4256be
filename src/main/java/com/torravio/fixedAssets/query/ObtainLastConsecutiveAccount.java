/*
 * For each daily transaction row, reports the highest account number that the row's message moved,
 * when it differs from the row's own account. execute rebuilds the CUENTAS table with one CCUENTAH
 * record per transaction row, in the same order. getMaxAccountByMessage runs the HQL query once
 * per message.
 */
package com.torravio.fixedAssets.query;

import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

public class ObtainLastConsecutiveAccount extends QueryCommand
{
	/**
	 * Highest account number moved by a given message
	 */
	private final static String HQL_LASTACCOUNT = "SELECT MAX(t.ccuenta) FROM com.torravio.hb.persistence.fin.Tmovement t "
			+ "WHERE t.pk.numeromensaje=:mensaje";

	/*
	 * (non-Javadoc)
	 * @see com.torravio.processor.query.QueryCommand#execute(com.torravio.dto.management.Detail)
	 */
	public Detail execute(Detail pDetail) throws Exception
	{
		Table table = pDetail.findTableByName("TUCITRANSACCIONESDIA");
		Table aux = pDetail.findTableByName("CUENTAS");
		// Clearing first means CUENTAS holds only the rows built here, one per transaction row.
		aux.clearRecords();
		for(Record rec : table.getRecords())
		{
			String message = rec.findFieldByName("NUMEROMENSAJE").getStringValue();
			Record record = new Record();
			Field field = new Field("CCUENTAH");
			String maxAccount = getMaxAccountByMessage(message);
			// A matching account yields an empty string. When the message has no movements the
			// query returns null, which never equals the row's account, so CCUENTAH receives null.
			if(!rec.findFieldByName("CCUENTA").getStringValue().equals(maxAccount))
				field.setValue(maxAccount);
			else
				field.setValue("");
			record.addField(field);
			aux.addRecord(record);
		}
		// The same table object is removed and then added back, so it ends up registered again as
		// CUENTAS.
		pDetail.removeTable("CUENTAS");
		pDetail.addTable(aux);
		return pDetail;
	}
	
	private String getMaxAccountByMessage(String message)
	{
		// Returns the MAX of ccuenta over movements with this message number, or null when there
		// are none.
		UtilHB util = new UtilHB(ObtainLastConsecutiveAccount.HQL_LASTACCOUNT);
		util.setString("mensaje", message);
		
	    return (String)util.getObject();
	}

}
