// Stand-in for the platform's ItemRequest, written from its callers in the fixed-assets module.
package com.torravio.dto.financial;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * One item (rubro) of a financial request: an amount posted to an account.
 */
public class ItemRequest implements Cloneable {

	private Integer rubro;
	private Integer company;
	private String account;
	private Integer subaccount;
	private BigDecimal amount;
	private String currency;
	private String accountingcode;
	private String accountstatus;
	private String debitcredit;
	private String balancegroup;
	private String category;
	private boolean repeating;
	private Date beginningdate;
	private Date expirationdate;
	private Integer newaccountbranch;
	private Integer newaccountoffice;
	private boolean expirecategory;
	private boolean roundbalance;
	private boolean updateDailyProvisionToZero;

	public ItemRequest(Integer rubro, Integer company, String account, Integer subaccount, BigDecimal amount,
			String currency) {
		this.rubro = rubro;
		this.company = company;
		this.account = account;
		this.subaccount = subaccount;
		this.amount = amount;
		this.currency = currency;
	}

	/** A copy of this item (used by FinancialRequest.cloneMe). */
	ItemRequest copy() {
		try {
			return (ItemRequest) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public Integer getRubro() {
		return rubro;
	}

	public Integer getCompany() {
		return company;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Integer getSubaccount() {
		return subaccount;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getAccountingcode() {
		return accountingcode;
	}

	public void setAccountingcode(String accountingcode) {
		this.accountingcode = accountingcode;
	}

	public String getAccountstatus() {
		return accountstatus;
	}

	public void setAccountstatus(String accountstatus) {
		this.accountstatus = accountstatus;
	}

	/** "D" debit or "C" credit. */
	public String getDebitcredit() {
		return debitcredit;
	}

	public void setDebitcredit(String debitcredit) {
		this.debitcredit = debitcredit;
	}

	public String getBalancegroup() {
		return balancegroup;
	}

	public void setBalancegroup(String balancegroup) {
		this.balancegroup = balancegroup;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	public Date getBeginningdate() {
		return beginningdate;
	}

	public void setBeginningdate(Date beginningdate) {
		this.beginningdate = beginningdate;
	}

	public Date getExpirationdate() {
		return expirationdate;
	}

	public void setExpirationdate(Date expirationdate) {
		this.expirationdate = expirationdate;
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

	public boolean isExpirecategory() {
		return expirecategory;
	}

	public void setExpirecategory(boolean expirecategory) {
		this.expirecategory = expirecategory;
	}

	public boolean isRoundbalance() {
		return roundbalance;
	}

	public void setRoundbalance(boolean roundbalance) {
		this.roundbalance = roundbalance;
	}

	public boolean isUpdateDailyProvisionToZero() {
		return updateDailyProvisionToZero;
	}

	public void setUpdateDailyProvisionToZero(boolean updateDailyProvisionToZero) {
		this.updateDailyProvisionToZero = updateDailyProvisionToZero;
	}
}
