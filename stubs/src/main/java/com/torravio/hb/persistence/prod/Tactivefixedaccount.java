// Stand-in for the platform's class com.torravio.hb.persistence.prod.Tactivefixedaccount.
package com.torravio.hb.persistence.prod;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Fixed asset data of an account (table tcuentaactivosfijos). */
@Entity
@Table(name = "tcuentaactivosfijos")
public class Tactivefixedaccount implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TactivefixedaccountKey pk;
	private String cactivofijo;
	private BigDecimal costooriginal;
	private BigDecimal valorresidual;
	private Date fadquisicion;
	private Date finiciodepreciacion;
	private Date fbaja;
	private String observaciones;
	private Integer cpersona_entrega;
	private Date fentrega;
	private Integer cfrecuencia_mantenimiento;
	private Date fproximomantenimiento;
	private Integer numeroperiodos;

	public Tactivefixedaccount() {
	}

	public TactivefixedaccountKey getPk() { return pk; }
	public String getCactivofijo() { return cactivofijo; }
	public BigDecimal getCostooriginal() { return costooriginal; }
	public void setCostooriginal(BigDecimal costooriginal) { this.costooriginal = costooriginal; }
	public BigDecimal getValorresidual() { return valorresidual; }
	public Date getFadquisicion() { return fadquisicion; }
	public Date getFiniciodepreciacion() { return finiciodepreciacion; }
	public Date getFbaja() { return fbaja; }
	public void setFbaja(Date fbaja) { this.fbaja = fbaja; }
	public void setObservaciones(String observaciones) { this.observaciones = observaciones; }
	public void setCpersona_entrega(Integer cpersona_entrega) { this.cpersona_entrega = cpersona_entrega; }
	public void setFentrega(Date fentrega) { this.fentrega = fentrega; }
	public Integer getCfrecuencia_mantenimiento() { return cfrecuencia_mantenimiento; }
	public Date getFproximomantenimiento() { return fproximomantenimiento; }
	public void setFproximomantenimiento(Date fproximomantenimiento) { this.fproximomantenimiento = fproximomantenimiento; }
}
