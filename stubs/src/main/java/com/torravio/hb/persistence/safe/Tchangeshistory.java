// Stand-in for the platform's class com.torravio.hb.persistence.safe.Tchangeshistory.
package com.torravio.hb.persistence.safe;

import java.io.Serializable;
import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** One changed field of a message (table thistorialcambios). */
@Entity
@Table(name = "thistorialcambios")
public class Tchangeshistory implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TchangeshistoryKey pk;
	private String cusuario;
	private String cterminal;
	private String csubsistema;
	private String ctransaccion;
	private String versiontransaccion;
	private Integer cpersona_compania;
	private Integer coficina_origen;
	private Integer csucursal_origen;
	private Date freal;
	private String valoranterior;
	private String nuevovalor;

	public Tchangeshistory() {
	}

	public Tchangeshistory(TchangeshistoryKey pk, String cusuario, String cterminal, String csubsistema,
			String ctransaccion, String versiontransaccion, Integer cpersona_compania,
			Integer coficina_origen, Integer csucursal_origen, Date freal) {
		this.pk = pk;
		this.cusuario = cusuario;
		this.cterminal = cterminal;
		this.csubsistema = csubsistema;
		this.ctransaccion = ctransaccion;
		this.versiontransaccion = versiontransaccion;
		this.cpersona_compania = cpersona_compania;
		this.coficina_origen = coficina_origen;
		this.csucursal_origen = csucursal_origen;
		this.freal = freal;
	}

	public TchangeshistoryKey getPk() { return pk; }
	public void setPk(TchangeshistoryKey pk) { this.pk = pk; }
	public String getCusuario() { return cusuario; }
	public void setCusuario(String cusuario) { this.cusuario = cusuario; }
	public String getCterminal() { return cterminal; }
	public void setCterminal(String cterminal) { this.cterminal = cterminal; }
	public String getCsubsistema() { return csubsistema; }
	public void setCsubsistema(String csubsistema) { this.csubsistema = csubsistema; }
	public String getCtransaccion() { return ctransaccion; }
	public void setCtransaccion(String ctransaccion) { this.ctransaccion = ctransaccion; }
	public String getVersiontransaccion() { return versiontransaccion; }
	public void setVersiontransaccion(String versiontransaccion) { this.versiontransaccion = versiontransaccion; }
	public Integer getCpersona_compania() { return cpersona_compania; }
	public void setCpersona_compania(Integer cpersona_compania) { this.cpersona_compania = cpersona_compania; }
	public Integer getCoficina_origen() { return coficina_origen; }
	public void setCoficina_origen(Integer coficina_origen) { this.coficina_origen = coficina_origen; }
	public Integer getCsucursal_origen() { return csucursal_origen; }
	public void setCsucursal_origen(Integer csucursal_origen) { this.csucursal_origen = csucursal_origen; }
	public Date getFreal() { return freal; }
	public void setFreal(Date freal) { this.freal = freal; }
	public String getValoranterior() { return valoranterior; }
	public void setValoranterior(String valoranterior) { this.valoranterior = valoranterior; }
	public String getNuevovalor() { return nuevovalor; }
	public void setNuevovalor(String nuevovalor) { this.nuevovalor = nuevovalor; }
}
