// Stand-in for the platform's class com.torravio.hb.persistence.fin.Tvaluedatebalance.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A balance by value date (table tsaldosfechavalor). */
@Entity
@Table(name = "tsaldosfechavalor")
public class Tvaluedatebalance implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TvaluedatebalanceKey pk;
	private String cmoneda;
	private Date fvalordesde;
	private Date fvencimiento;
	private String principal;
	private BigDecimal saldomonedacuenta;
	private BigDecimal montoparaprovision;
	private BigDecimal provisiondia;
	private BigDecimal provisionayer;
	private BigDecimal tasadia;

	public Tvaluedatebalance() {
	}

	public Tvaluedatebalance(TvaluedatebalanceKey pk, String cmoneda) {
		this.pk = pk;
		this.cmoneda = cmoneda;
	}

	public TvaluedatebalanceKey getPk() { return pk; }
	public Date getFvalordesde() { return fvalordesde; }
	public void setFvalordesde(Date fvalordesde) { this.fvalordesde = fvalordesde; }
	public void setFvencimiento(Date fvencimiento) { this.fvencimiento = fvencimiento; }
	public void setPrincipal(String principal) { this.principal = principal; }
	public BigDecimal getSaldomonedacuenta() { return saldomonedacuenta; }
	public void setSaldomonedacuenta(BigDecimal saldomonedacuenta) { this.saldomonedacuenta = saldomonedacuenta; }
	public BigDecimal getMontoparaprovision() { return montoparaprovision; }
	public void setMontoparaprovision(BigDecimal montoparaprovision) { this.montoparaprovision = montoparaprovision; }
	public void setProvisiondia(BigDecimal provisiondia) { this.provisiondia = provisiondia; }
	public void setProvisionayer(BigDecimal provisionayer) { this.provisionayer = provisionayer; }
	public void setTasadia(BigDecimal tasadia) { this.tasadia = tasadia; }
}
