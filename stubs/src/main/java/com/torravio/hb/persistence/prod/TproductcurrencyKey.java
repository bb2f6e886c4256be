// Stand-in for the platform's class com.torravio.hb.persistence.prod.TproductcurrencyKey.
package com.torravio.hb.persistence.prod;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tproductcurrency (table tproductomoneda). */
@Embeddable
public class TproductcurrencyKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cpersona_compania;
	private String csubsistema;
	private String cgrupoproducto;
	private String cproducto;
	private String ctipobanca;
	private String cmoneda;

	public TproductcurrencyKey() {
	}

	public TproductcurrencyKey(Integer cpersona_compania, String csubsistema, String cgrupoproducto, String cproducto,
			String ctipobanca, String cmoneda) {
		this.cpersona_compania = cpersona_compania;
		this.csubsistema = csubsistema;
		this.cgrupoproducto = cgrupoproducto;
		this.cproducto = cproducto;
		this.ctipobanca = ctipobanca;
		this.cmoneda = cmoneda;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TproductcurrencyKey)) {
			return false;
		}
		TproductcurrencyKey o = (TproductcurrencyKey) other;
		return Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(csubsistema, o.csubsistema)
				&& Objects.equals(cgrupoproducto, o.cgrupoproducto)
				&& Objects.equals(cproducto, o.cproducto)
				&& Objects.equals(ctipobanca, o.ctipobanca)
				&& Objects.equals(cmoneda, o.cmoneda);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, csubsistema, cgrupoproducto, cproducto, ctipobanca, cmoneda);
	}
}
