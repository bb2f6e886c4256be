// Stand-in for the platform's class com.torravio.hb.persistence.fin.Tmovement.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** One posted movement (table tmovimientos). */
@Entity
@Table(name = "tmovimientos")
public class Tmovement implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TmovementKey pk;
	private String ccuenta;
	private Integer cpersona_compania;
	private Integer subcuenta;
	private Integer ssubcuenta;
	private Integer rubro;
	private String categoria;
	private String cgrupobalance;
	private String debitocredito;
	private BigDecimal valormonedacuenta;
	private String cmoneda;
	private Date fcontable;
	private Date fvalor;
	private String csubsistema;
	private String ctransaccion;
	private String versiontransaccion;
	private Integer csucursal;
	private Integer coficina;
	private String codigocontable;
	private String reverso;

	public Tmovement() {
	}

	public void setPk(TmovementKey pk) { this.pk = pk; }
	public String getCcuenta() { return ccuenta; }
	public void setCcuenta(String ccuenta) { this.ccuenta = ccuenta; }
	public Integer getCpersona_compania() { return cpersona_compania; }
	public void setCpersona_compania(Integer cpersona_compania) { this.cpersona_compania = cpersona_compania; }
	public Integer getSubcuenta() { return subcuenta; }
	public void setSubcuenta(Integer subcuenta) { this.subcuenta = subcuenta; }
	public Integer getSsubcuenta() { return ssubcuenta; }
	public void setSsubcuenta(Integer ssubcuenta) { this.ssubcuenta = ssubcuenta; }
	public Integer getRubro() { return rubro; }
	public void setRubro(Integer rubro) { this.rubro = rubro; }
	public String getCategoria() { return categoria; }
	public void setCategoria(String categoria) { this.categoria = categoria; }
	public String getCgrupobalance() { return cgrupobalance; }
	public void setCgrupobalance(String cgrupobalance) { this.cgrupobalance = cgrupobalance; }
	public String getDebitocredito() { return debitocredito; }
	public void setDebitocredito(String debitocredito) { this.debitocredito = debitocredito; }
	public BigDecimal getValormonedacuenta() { return valormonedacuenta; }
	public void setValormonedacuenta(BigDecimal valormonedacuenta) { this.valormonedacuenta = valormonedacuenta; }
	public String getCmoneda() { return cmoneda; }
	public void setCmoneda(String cmoneda) { this.cmoneda = cmoneda; }
	public void setFcontable(Date fcontable) { this.fcontable = fcontable; }
	public void setFvalor(Date fvalor) { this.fvalor = fvalor; }
	public String getCsubsistema() { return csubsistema; }
	public void setCsubsistema(String csubsistema) { this.csubsistema = csubsistema; }
	public String getCtransaccion() { return ctransaccion; }
	public void setCtransaccion(String ctransaccion) { this.ctransaccion = ctransaccion; }
	public String getVersiontransaccion() { return versiontransaccion; }
	public void setVersiontransaccion(String versiontransaccion) { this.versiontransaccion = versiontransaccion; }
	public Integer getCsucursal() { return csucursal; }
	public void setCsucursal(Integer csucursal) { this.csucursal = csucursal; }
	public Integer getCoficina() { return coficina; }
	public void setCoficina(Integer coficina) { this.coficina = coficina; }
	public String getCodigocontable() { return codigocontable; }
	public void setCodigocontable(String codigocontable) { this.codigocontable = codigocontable; }
	public void setReverso(String reverso) { this.reverso = reverso; }
}
