// Stand-in for the platform's class com.torravio.hb.persistence.prod.TproductcompanyKey.
package com.torravio.hb.persistence.prod;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tproductcompany (table tproductocompania). */
@Embeddable
public class TproductcompanyKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cpersona_compania;
	private String csubsistema;
	private String cgrupoproducto;
	private String cproducto;
	private String ctipobanca;

	public TproductcompanyKey() {
	}

	public TproductcompanyKey(Integer cpersona_compania, String csubsistema, String cgrupoproducto, String cproducto,
			String ctipobanca) {
		this.cpersona_compania = cpersona_compania;
		this.csubsistema = csubsistema;
		this.cgrupoproducto = cgrupoproducto;
		this.cproducto = cproducto;
		this.ctipobanca = ctipobanca;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TproductcompanyKey)) {
			return false;
		}
		TproductcompanyKey o = (TproductcompanyKey) other;
		return Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(csubsistema, o.csubsistema)
				&& Objects.equals(cgrupoproducto, o.cgrupoproducto)
				&& Objects.equals(cproducto, o.cproducto)
				&& Objects.equals(ctipobanca, o.ctipobanca);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, csubsistema, cgrupoproducto, cproducto, ctipobanca);
	}
}
