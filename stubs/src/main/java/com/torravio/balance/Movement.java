// Stand-in for the platform's Movement, written from its callers in the fixed-assets module.
package com.torravio.balance;

import com.torravio.dto.financial.ItemRequest;

import java.math.BigDecimal;

/**
 * A movement posted by a financial transaction, with the item request it came from.
 * (Skeleton: how it is filled comes with the accounting engine.)
 */
public class Movement {

	private String ccuenta;

	private Integer cpersona_compania;

	private ItemRequest itemRequest;

	private BigDecimal valormonedacuenta;

	private BigDecimal valormonedaoficial;

	private BigDecimal cotizacion;

	private BigDecimal adjustinterest;

	private BigDecimal officialadjustinterest;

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

	public void setValormonedaoficial(BigDecimal pValormonedaoficial) {
		this.valormonedaoficial = pValormonedaoficial;
	}

	public BigDecimal getCotizacion() {
		return cotizacion;
	}

	public BigDecimal getAdjustinterest() {
		return adjustinterest;
	}

	public void setOfficialadjustinterest(BigDecimal pOfficialadjustinterest) {
		this.officialadjustinterest = pOfficialadjustinterest;
	}
}
