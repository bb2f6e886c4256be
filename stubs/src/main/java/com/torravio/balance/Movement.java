// Stand-in for the platform's Movement, written from its callers in the fixed-assets module.
package com.torravio.balance;

import com.torravio.dto.financial.ItemRequest;
import com.torravio.hb.persistence.fin.Tbalance;

import java.math.BigDecimal;

/**
 * A movement posted by a financial transaction: the item request it came from, its value in the
 * account's currency (rate 1: the stand-in has one currency) and the balance it touched.
 */
public class Movement {

	private final String ccuenta;

	private final Integer cpersona_compania;

	private final ItemRequest itemRequest;

	private final BigDecimal valormonedacuenta;

	private BigDecimal valormonedaoficial;

	private final BigDecimal cotizacion = BigDecimal.ONE;

	private final BigDecimal adjustinterest;

	private BigDecimal officialadjustinterest;

	private final Tbalance balance;

	public Movement(String pCcuenta, Integer pCompany, ItemRequest pItemRequest, BigDecimal pValue,
			BigDecimal pAdjustinterest, Tbalance pBalance) {
		this.ccuenta = pCcuenta;
		this.cpersona_compania = pCompany;
		this.itemRequest = pItemRequest;
		this.valormonedacuenta = pValue;
		this.adjustinterest = pAdjustinterest;
		this.balance = pBalance;
	}

	public String getCcuenta() {
		return ccuenta;
	}

	public Integer getCpersona_compania() {
		return cpersona_compania;
	}

	public ItemRequest getItemRequest() {
		return itemRequest;
	}

	public BigDecimal getValormonedacuenta() {
		return valormonedacuenta;
	}

	public BigDecimal getValormonedaoficial() {
		return valormonedaoficial;
	}

	public void setValormonedaoficial(BigDecimal pValormonedaoficial) {
		this.valormonedaoficial = pValormonedaoficial;
	}

	public BigDecimal getCotizacion() {
		return cotizacion;
	}

	public BigDecimal getAdjustinterest() {
		return adjustinterest;
	}

	public BigDecimal getOfficialadjustinterest() {
		return officialadjustinterest;
	}

	public void setOfficialadjustinterest(BigDecimal pOfficialadjustinterest) {
		this.officialadjustinterest = pOfficialadjustinterest;
	}

	/** The balance the movement touched (null when none). */
	public Tbalance getBalance() {
		return balance;
	}
}
