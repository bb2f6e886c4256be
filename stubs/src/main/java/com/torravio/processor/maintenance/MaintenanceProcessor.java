// Stand-in for the platform's generic maintenance: saves each record of each table of the request that is
// not marked special into the table of that name, by primary key, and writes a change-history row for each
// field whose old value differs from its value.
package com.torravio.processor.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.safe.Tchangeshistory;
import com.torravio.hb.persistence.safe.TchangeshistoryKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MaintenanceProcessor {

	public Detail execute(Detail pDetail) throws Exception {
		Helper.getSession().flush();
		for (Table table : pDetail.getTables()) {
			if (table.isSpecial())
				continue;
			for (Record record : table.getRecords()) {
				Helper.getSession().doWork(connection -> save(connection, pDetail, table.getName(), record));
				saveHistory(pDetail, table.getName(), record);
			}
		}
		return pDetail;
	}

	/**
	 * Inserts the record, or updates the row with its primary key. Fields that are not columns of the
	 * table are left out; company and expiry are filled when the record lacks them.
	 */
	private void save(Connection connection, Detail pDetail, String tableName, Record record) throws SQLException {
		Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
		try (ResultSet rs = connection.getMetaData().getColumns(connection.getCatalog(), null,
				tableName.toLowerCase(), null)) {
			while (rs.next())
				columns.put(rs.getString("COLUMN_NAME").toLowerCase(), rs.getInt("DATA_TYPE"));
		}
		if (columns.isEmpty())
			return;
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Field field : record.getFields())
			if (columns.containsKey(field.getName().toLowerCase()))
				values.put(field.getName().toLowerCase(), field.getValue());
		if (columns.containsKey("cpersona_compania") && values.get("cpersona_compania") == null)
			values.put("cpersona_compania", pDetail.getCompany());
		if (columns.containsKey("fhasta") && values.get("fhasta") == null)
			values.put("fhasta", columns.get("fhasta") == java.sql.Types.DATE
					? ApplicationDates.DEFAULT_EXPIRY_DATE : ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		List<String> names = new ArrayList<String>(values.keySet());
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(tableName.toLowerCase())
				.append(" (").append(String.join(", ", names)).append(") VALUES (");
		StringBuilder update = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			sql.append(i == 0 ? "?" : ", ?");
			update.append(i == 0 ? "" : ", ").append(names.get(i)).append(" = VALUES(").append(names.get(i)).append(")");
		}
		sql.append(") ON DUPLICATE KEY UPDATE ").append(update);
		try (PreparedStatement ps = connection.prepareStatement(sql.toString())) {
			for (int i = 0; i < names.size(); i++)
				ps.setObject(i + 1, values.get(names.get(i)));
			ps.executeUpdate();
		}
	}

	private void saveHistory(Detail pDetail, String tableName, Record record) {
		String partition = new SimpleDateFormat("yyyyMM").format(
				pDetail.getAccountingDate() != null ? pDetail.getAccountingDate() : ApplicationDates.getDBDate());
		for (Field field : record.getFields()) {
			if (field.getOldValue() == null || field.getOldValue().toString().equals(field.getStringValue()))
				continue;
			UtilHB count = new UtilHB("SELECT COUNT(*) FROM com.torravio.hb.persistence.safe.Tchangeshistory t "
					+ "WHERE t.pk.numeromensaje=:numeromensaje");
			count.setString("numeromensaje", pDetail.getMessageId());
			int sequence = ((Long) count.getObject()).intValue() + 1;
			Tchangeshistory change = new Tchangeshistory(new TchangeshistoryKey(pDetail.getMessageId(), tableName,
					field.getName(), partition, sequence), pDetail.getUser(), pDetail.getTerminal(),
					pDetail.getSubsystem(), pDetail.getTransaction(), pDetail.getVersion(), pDetail.getCompany(),
					pDetail.getOriginOffice(), pDetail.getOriginBranch(), ApplicationDates.getDBDate());
			change.setValoranterior(field.getOldValue().toString());
			change.setNuevovalor(field.getStringValue());
			Helper.saveOrUpdate(change);
			Helper.getSession().flush();
		}
	}
}
