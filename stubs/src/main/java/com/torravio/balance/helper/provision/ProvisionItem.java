// Stand-in for the platform's ProvisionItem, written from its callers in the fixed-assets module.
package com.torravio.balance.helper.provision;

import com.torravio.hb.persistence.fin.Tvaluedatebalance;
import com.torravio.hb.persistence.trans.Titemdefinition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A provision item of a transaction: its item definition and the daily figures a provision
 * command computes for it.
 */
public class ProvisionItem {

	private final Titemdefinition titemdefinition;

	private final List<Tvaluedatebalance> tvaluedatebalances = new ArrayList<Tvaluedatebalance>();

	private BigDecimal adjustment;

	private BigDecimal dailyRate;

	private BigDecimal interest;

	public ProvisionItem(Titemdefinition pTitemdefinition) {
		this.titemdefinition = pTitemdefinition;
	}

	public Titemdefinition getTitemdefinition() {
		return titemdefinition;
	}

	public void addTvaluedatebalance(Tvaluedatebalance pTvaluedatebalance) {
		tvaluedatebalances.add(pTvaluedatebalance);
	}

	/** The value-date rows the command computed. */
	public List<Tvaluedatebalance> getTvaluedatebalances() {
		return tvaluedatebalances;
	}

	public BigDecimal getAdjustment() {
		return adjustment;
	}

	/** The daily provision the command computed. */
	public BigDecimal getInterest() {
		return interest;
	}

	public void setAdjustment(BigDecimal pAdjustment) {
		this.adjustment = pAdjustment;
	}

	public void setDailyRate(BigDecimal pDailyRate) {
		this.dailyRate = pDailyRate;
	}

	public void setInterest(BigDecimal pInterest) {
		this.interest = pInterest;
	}
}
