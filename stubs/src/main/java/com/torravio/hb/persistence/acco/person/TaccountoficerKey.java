// Stand-in for the platform's class com.torravio.hb.persistence.acco.person.TaccountoficerKey.
package com.torravio.hb.persistence.acco.person;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Taccountoficer (table toficialcuenta). */
@Embeddable
public class TaccountoficerKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cusuario;
	private Integer cpersona_compania;
	private String csubsistema;
	private String cgrupoproducto;
	private String cproducto;
	private String ctipobanca;
	private Timestamp fhasta;

	public TaccountoficerKey() {
	}

	public TaccountoficerKey(String cusuario, Integer cpersona_compania, String csubsistema, String cgrupoproducto,
			String cproducto, String ctipobanca, Timestamp fhasta) {
		this.cusuario = cusuario;
		this.cpersona_compania = cpersona_compania;
		this.csubsistema = csubsistema;
		this.cgrupoproducto = cgrupoproducto;
		this.cproducto = cproducto;
		this.ctipobanca = ctipobanca;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TaccountoficerKey)) {
			return false;
		}
		TaccountoficerKey o = (TaccountoficerKey) other;
		return Objects.equals(cusuario, o.cusuario)
				&& Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(csubsistema, o.csubsistema)
				&& Objects.equals(cgrupoproducto, o.cgrupoproducto)
				&& Objects.equals(cproducto, o.cproducto)
				&& Objects.equals(ctipobanca, o.ctipobanca)
				&& Objects.equals(fhasta, o.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cusuario, cpersona_compania, csubsistema, cgrupoproducto, cproducto, ctipobanca, fhasta);
	}
}
