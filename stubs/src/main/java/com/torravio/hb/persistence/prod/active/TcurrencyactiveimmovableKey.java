// Stand-in for the platform's class com.torravio.hb.persistence.prod.active.TcurrencyactiveimmovableKey.
package com.torravio.hb.persistence.prod.active;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tcurrencyactiveimmovable (table tmonedaactivosfijos). */
@Embeddable
public class TcurrencyactiveimmovableKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cpersona_compania;
	private String csubsistema;
	private String cgrupoproducto;
	private String cproducto;
	private String ctipobanca;
	private String cmoneda;
	private Timestamp fhasta;

	public TcurrencyactiveimmovableKey() {
	}

	public TcurrencyactiveimmovableKey(Integer cpersona_compania, String csubsistema, String cgrupoproducto, String cproducto,
			String ctipobanca, String cmoneda, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.csubsistema = csubsistema;
		this.cgrupoproducto = cgrupoproducto;
		this.cproducto = cproducto;
		this.ctipobanca = ctipobanca;
		this.cmoneda = cmoneda;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TcurrencyactiveimmovableKey)) {
			return false;
		}
		TcurrencyactiveimmovableKey o = (TcurrencyactiveimmovableKey) other;
		return Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(csubsistema, o.csubsistema)
				&& Objects.equals(cgrupoproducto, o.cgrupoproducto)
				&& Objects.equals(cproducto, o.cproducto)
				&& Objects.equals(ctipobanca, o.ctipobanca)
				&& Objects.equals(cmoneda, o.cmoneda)
				&& Objects.equals(fhasta, o.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, csubsistema, cgrupoproducto, cproducto, ctipobanca, cmoneda, fhasta);
	}
}
