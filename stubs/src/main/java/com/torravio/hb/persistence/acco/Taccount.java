// Stand-in for the platform's class com.torravio.hb.persistence.acco.Taccount.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** An account version (table tcuenta); the current one has fhasta at the default expiry. */
@Entity
@Table(name = "tcuenta")
public class Taccount implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TaccountKey pk;
	private Timestamp fdesde;
	private String nombrecuenta;
	private String descripcion;
	private String csubsistema;
	private String cgrupoproducto;
	private String cproducto;
	private String ctipobanca;
	private String ctiposegmento;
	private String cmoneda;
	private Integer csucursal;
	private Integer coficina;
	private Integer csucursal_apertura;
	private Integer coficina_apertura;
	private String cestatuscuenta;
	private Integer cmotivoestatuscuenta;
	private String cusuario_oficialcuenta;
	private String cusuario_oficialanterior;
	private String cusuario_ingreso;
	private String cusuario_modificacion;
	private Integer cpersona_cliente;
	private Integer cpersona_asesorexterno;
	private String ccondicionoperativa;
	private String cagrupacioncontable;
	private String cuentaanterior;
	private String cuentainterbancaria;
	private Date fapertura;

	public Taccount() {
	}

	public Taccount(TaccountKey pk, Timestamp fdesde, String nombrecuenta, String descripcion) {
		this.pk = pk;
		this.fdesde = fdesde;
		this.nombrecuenta = nombrecuenta;
		this.descripcion = descripcion;
	}

	public TaccountKey getPk() { return pk; }
	public void setPk(TaccountKey pk) { this.pk = pk; }
	public void setNombrecuenta(String nombrecuenta) { this.nombrecuenta = nombrecuenta; }
	public String getCsubsistema() { return csubsistema; }
	public void setCsubsistema(String csubsistema) { this.csubsistema = csubsistema; }
	public String getCgrupoproducto() { return cgrupoproducto; }
	public void setCgrupoproducto(String cgrupoproducto) { this.cgrupoproducto = cgrupoproducto; }
	public String getCproducto() { return cproducto; }
	public void setCproducto(String cproducto) { this.cproducto = cproducto; }
	public String getCtipobanca() { return ctipobanca; }
	public void setCtipobanca(String ctipobanca) { this.ctipobanca = ctipobanca; }
	public void setCtiposegmento(String ctiposegmento) { this.ctiposegmento = ctiposegmento; }
	public String getCmoneda() { return cmoneda; }
	public void setCmoneda(String cmoneda) { this.cmoneda = cmoneda; }
	public Integer getCsucursal() { return csucursal; }
	public void setCsucursal(Integer csucursal) { this.csucursal = csucursal; }
	public Integer getCoficina() { return coficina; }
	public void setCoficina(Integer coficina) { this.coficina = coficina; }
	public void setCsucursal_apertura(Integer csucursal_apertura) { this.csucursal_apertura = csucursal_apertura; }
	public void setCoficina_apertura(Integer coficina_apertura) { this.coficina_apertura = coficina_apertura; }
	public String getCestatuscuenta() { return cestatuscuenta; }
	public void setCestatuscuenta(String cestatuscuenta) { this.cestatuscuenta = cestatuscuenta; }
	public Integer getCmotivoestatuscuenta() { return cmotivoestatuscuenta; }
	public void setCmotivoestatuscuenta(Integer cmotivoestatuscuenta) { this.cmotivoestatuscuenta = cmotivoestatuscuenta; }
	public String getCusuario_oficialcuenta() { return cusuario_oficialcuenta; }
	public void setCusuario_oficialcuenta(String cusuario_oficialcuenta) { this.cusuario_oficialcuenta = cusuario_oficialcuenta; }
	public void setCusuario_oficialanterior(String cusuario_oficialanterior) { this.cusuario_oficialanterior = cusuario_oficialanterior; }
	public void setCusuario_ingreso(String cusuario_ingreso) { this.cusuario_ingreso = cusuario_ingreso; }
	public void setCusuario_modificacion(String cusuario_modificacion) { this.cusuario_modificacion = cusuario_modificacion; }
	public void setCpersona_cliente(Integer cpersona_cliente) { this.cpersona_cliente = cpersona_cliente; }
	public void setCpersona_asesorexterno(Integer cpersona_asesorexterno) { this.cpersona_asesorexterno = cpersona_asesorexterno; }
	public void setCcondicionoperativa(String ccondicionoperativa) { this.ccondicionoperativa = ccondicionoperativa; }
	public void setCagrupacioncontable(String cagrupacioncontable) { this.cagrupacioncontable = cagrupacioncontable; }
	public void setCuentaanterior(String cuentaanterior) { this.cuentaanterior = cuentaanterior; }
	public void setCuentainterbancaria(String cuentainterbancaria) { this.cuentainterbancaria = cuentainterbancaria; }
	public void setFapertura(Date fapertura) { this.fapertura = fapertura; }
}
