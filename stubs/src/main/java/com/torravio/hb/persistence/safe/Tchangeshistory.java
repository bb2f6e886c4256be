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
	public String getValoranterior() { return valoranterior; }
	public void setValoranterior(String valoranterior) { this.valoranterior = valoranterior; }
	public void setNuevovalor(String nuevovalor) { this.nuevovalor = nuevovalor; }
}
