// Stand-in for the platform's class com.torravio.hb.persistence.soli.Tproductrelationshipid.
package com.torravio.hb.persistence.soli;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Product relationship (table trelacionproductoid); pk is the relationship code. */
@Entity
@Table(name = "trelacionproductoid")
public class Tproductrelationshipid implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "crelacionproducto")
	private String pk;
	private String csubsistema;
	private String esprincipal;

	public Tproductrelationshipid() {
	}

	public String getPk() { return pk; }
}
