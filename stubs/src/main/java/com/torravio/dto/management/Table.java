// Stand-in for the platform's request table: name, alias, records and joins; special tables are left
// out of the generic maintenance.
package com.torravio.dto.management;

import java.util.ArrayList;
import java.util.List;

public class Table {

	private String name;

	private String alias;

	private boolean special;

	private List<Record> records = new ArrayList<Record>();

	private List<Join> joins = new ArrayList<Join>();

	private Table() {
	}

	public Table(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public List<Record> getRecords() {
		return records;
	}

	public int getRecordCount() {
		return records.size();
	}

	public Record findRecordByNumber(int index) {
		return records.get(index);
	}

	public void addRecord(Record record) {
		records.add(record);
	}

	public void clearRecords() {
		records.clear();
	}

	public List<Join> getJoins() {
		return joins;
	}
}
