// Stand-in for the platform's class com.torravio.hb.persistence.trans.Titemdefinition.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** An item of a transaction (table tdefinicionrubros); codigocontable is its ledger account code. */
@Entity
@Table(name = "tdefinicionrubros")
public class Titemdefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TitemdefinitionKey pk;
	private String categoria;
	private String cgrupobalance;
	private String debitocredito;
	private Integer rubro_par;
	private String cestatuscuenta;
	private String codigocontable;

	public Titemdefinition() {
	}

	public TitemdefinitionKey getPk() { return pk; }
	public String getCategoria() { return categoria; }
	public String getCgrupobalance() { return cgrupobalance; }
	public String getDebitocredito() { return debitocredito; }
	public Integer getRubro_par() { return rubro_par; }
	public String getCestatuscuenta() { return cestatuscuenta; }
	public String getCodigocontable() { return codigocontable; }
}
