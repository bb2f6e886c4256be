package com.torravio.fixedAssets;

import com.torravio.host.Start;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Test helper: reloads the schema and catalog rows, adds rows and reads them back, and runs requests
 * through the start.
 */
public final class Db {

	private static Properties settings() throws Exception {
		Properties p = new Properties();
		try (InputStream in = Db.class.getResourceAsStream("/hibernate.properties")) {
			p.load(in);
		}
		p.putAll(System.getProperties());
		return p;
	}

	public static Connection connect() throws Exception {
		Properties p = settings();
		return DriverManager.getConnection(p.getProperty("hibernate.connection.url"),
				p.getProperty("hibernate.connection.username"), p.getProperty("hibernate.connection.password"));
	}

	/** Drops and creates every table, then loads the catalog rows. */
	public static void reset() throws Exception {
		try (Connection c = connect(); Statement s = c.createStatement()) {
			for (String file : new String[] { "/schema.sql", "/data.sql" })
				try (InputStream in = Db.class.getResourceAsStream(file)) {
					for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\\n"))
						if (!sql.replaceAll("(?m)^--.*$", "").isBlank())
							s.execute(sql);
				}
		}
	}

	/** Inserts one row: column, value, column, value... */
	public static void insert(String table, Object... columnsAndValues) throws Exception {
		List<String> columns = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			columns.add((String) columnsAndValues[i]);
			values.add(columnsAndValues[i + 1]);
		}
		update("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
				+ String.join(", ", java.util.Collections.nCopies(columns.size(), "?")) + ")", values.toArray());
	}

	/** Runs an update with parameters. */
	public static void update(String sql, Object... params) throws Exception {
		try (Connection c = connect(); PreparedStatement ps = prepare(c, sql, params)) {
			ps.executeUpdate();
		}
	}

	/** The rows of a query with parameters, each row as an array. */
	public static List<Object[]> rows(String sql, Object... params) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Connection c = connect(); PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				Object[] row = new Object[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getObject(i + 1);
				rows.add(row);
			}
		}
		return rows;
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... params) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	/** The first column of the first row, or null. */
	public static Object value(String sql, Object... params) throws Exception {
		List<Object[]> rows = rows(sql, params);
		return rows.isEmpty() ? null : rows.get(0)[0];
	}

	/** Runs a request (JSON, single quotes allowed for double) through the start. */
	public static Object run(String json) throws Exception {
		return Start.process(json.replace('\'', '"'));
	}
}
