// Stand-in for the platform's request: header, control fields and tables.
package com.torravio.dto.management;

import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.financial.FinancialRequest;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class Detail extends GeneralRequest {

	private Integer company;

	private String user;

	private String terminal;

	private String messageId;

	private Integer originBranch;

	private Integer originOffice;

	private Date accountingDate;

	private BatchRequest batchrequest;

	private List<Field> fields = new ArrayList<Field>();

	private List<Table> tables = new ArrayList<Table>();

	public Integer getCompany() {
		return company;
	}

	public String getUser() {
		return user;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getMessageId() {
		return messageId;
	}

	public Integer getOriginBranch() {
		return originBranch;
	}

	public Integer getOriginOffice() {
		return originOffice;
	}

	public Date getAccountingDate() {
		return accountingDate;
	}

	public BatchRequest getBatchrequest() {
		return batchrequest;
	}

	public List<Table> getTables() {
		return tables;
	}

	public Field findFieldByName(String name) {
		return Record.find(fields, name);
	}

	public Field findFieldByNameCreate(String name) {
		return Record.findCreate(fields, name);
	}

	public Table findTableByName(String name) {
		for (Table table : tables)
			if (name.equals(table.getName()))
				return table;
		return null;
	}

	public Table findTableByAlias(String alias) {
		for (Table table : tables)
			if (alias.equals(table.getAlias()))
				return table;
		return null;
	}

	public void addTable(Table table) {
		tables.add(table);
	}

	public void removeTable(String name) {
		tables.remove(findTableByName(name));
	}

	/**
	 * The request's header as a financial request without items; a request that names a message in
	 * MENSAJE_RVS reverses it.
	 */
	public FinancialRequest toFinancialRequest() {
		FinancialRequest request = new FinancialRequest();
		request.setMessageId(messageId);
		request.setCompany(company);
		request.setAccountingDate(accountingDate);
		request.setValuedate(accountingDate);
		request.setSubsystem(getSubsystem());
		request.setTransaction(getTransaction());
		request.setVersion(getVersion());
		Field reversed = findFieldByName("MENSAJE_RVS");
		boolean reverse = reversed != null && reversed.getValue() != null;
		request.setReverse(reverse ? "1" : "0");
		request.setReversemessageid(reverse ? reversed.getStringValue() : null);
		return request;
	}
}
