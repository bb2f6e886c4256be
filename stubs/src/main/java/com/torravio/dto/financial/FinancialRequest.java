// Stand-in for the platform's FinancialRequest, written from its callers in the fixed-assets module.
package com.torravio.dto.financial;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A request to the accounting engine: the header of a financial transaction and its items.
 */
public class FinancialRequest implements Cloneable {

	/** Id of the message that posts the request. */
	private String messageId;
	private Integer company;
	private Date accountingDate;
	private Date valuedate;
	private Date processdate;
	/** Subsystem, transaction and version the accounting engine runs. */
	private String subsystem;
	private String transaction;
	private String version;
	/** "1" when the request reverses message reversemessageid. */
	private String reverse;
	private String reversemessageid;
	/** Transaction of the request that gave rise to this one. */
	private String origintransactionsubsystem;
	private String origintransactioncode;
	private String origintransactionversion;
	private String description;
	/** "N" normal. */
	private String mode;
	/** Last movement sequence used; posting continues after it. */
	private Integer sequencemovement = Integer.valueOf(0);
	/** Branch and office an account moves to. */
	private Integer newaccountbranch;
	private Integer newaccountoffice;
	/** Run the provision of the accrual balances after posting. */
	private boolean calculateprovision = true;
	/** Add the items associated with each item. */
	private boolean addAssociatedItem = true;
	/** The request posts an accounting provision. */
	private boolean accountingProvision;
	private List<ItemRequest> items = new ArrayList<ItemRequest>();

	public FinancialRequest() {
	}

	/** A copy of this request with its own list of copied items. */
	public FinancialRequest cloneMe() {
		FinancialRequest copy;
		try {
			copy = (FinancialRequest) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		copy.items = new ArrayList<ItemRequest>();
		for (ItemRequest item : items) {
			copy.items.add(item.copy());
		}
		return copy;
	}

	public List<ItemRequest> getItems() {
		return items;
	}

	public void addItem(ItemRequest item) {
		items.add(item);
	}

	public void cleanItems() {
		items.clear();
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public Integer getCompany() {
		return company;
	}

	public void setCompany(Integer company) {
		this.company = company;
	}

	public Date getAccountingDate() {
		return accountingDate;
	}

	public void setAccountingDate(Date accountingDate) {
		this.accountingDate = accountingDate;
	}

	public Date getValuedate() {
		return valuedate;
	}

	public void setValuedate(Date valuedate) {
		this.valuedate = valuedate;
	}

	public void setProcessdate(Date processdate) {
		this.processdate = processdate;
	}

	public String getSubsystem() {
		return subsystem;
	}

	public void setSubsystem(String subsystem) {
		this.subsystem = subsystem;
	}

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getReverse() {
		return reverse;
	}

	public void setReverse(String reverse) {
		this.reverse = reverse;
	}

	public String getReversemessageid() {
		return reversemessageid;
	}

	public void setReversemessageid(String reversemessageid) {
		this.reversemessageid = reversemessageid;
	}

	public void setOrigintransactionsubsystem(String origintransactionsubsystem) {
		this.origintransactionsubsystem = origintransactionsubsystem;
	}

	public void setOrigintransactioncode(String origintransactioncode) {
		this.origintransactioncode = origintransactioncode;
	}

	public void setOrigintransactionversion(String origintransactionversion) {
		this.origintransactionversion = origintransactionversion;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public Integer getSequencemovement() {
		return sequencemovement;
	}

	public void setSequencemovement(Integer sequencemovement) {
		this.sequencemovement = sequencemovement;
	}

	public Integer getNewaccountbranch() {
		return newaccountbranch;
	}

	public void setNewaccountbranch(Integer newaccountbranch) {
		this.newaccountbranch = newaccountbranch;
	}

	public Integer getNewaccountoffice() {
		return newaccountoffice;
	}

	public void setNewaccountoffice(Integer newaccountoffice) {
		this.newaccountoffice = newaccountoffice;
	}

	public void setCalculateprovision(boolean calculateprovision) {
		this.calculateprovision = calculateprovision;
	}

	public void setAddAssociatedItem(boolean addAssociatedItem) {
		this.addAssociatedItem = addAssociatedItem;
	}

	public boolean isAccountingProvision() {
		return accountingProvision;
	}

	public void setAccountingProvision(boolean accountingProvision) {
		this.accountingProvision = accountingProvision;
	}
}
