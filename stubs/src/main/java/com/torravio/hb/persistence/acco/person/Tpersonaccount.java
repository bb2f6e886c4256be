// Stand-in for the platform's class com.torravio.hb.persistence.acco.person.Tpersonaccount.
package com.torravio.hb.persistence.acco.person;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Person related to an account (table tpersonacuenta). */
@Entity
@Table(name = "tpersonacuenta")
public class Tpersonaccount implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TpersonaccountKey pk;
	private Timestamp fdesde;
	private String crelacionproducto;
	private String titularidad;

	public Tpersonaccount() {
	}

	public Tpersonaccount(TpersonaccountKey pk, Timestamp fdesde) {
		this.pk = pk;
		this.fdesde = fdesde;
	}

	public TpersonaccountKey getPk() { return pk; }
	public void setCrelacionproducto(String crelacionproducto) { this.crelacionproducto = crelacionproducto; }
	public void setTitularidad(String titularidad) { this.titularidad = titularidad; }
}
