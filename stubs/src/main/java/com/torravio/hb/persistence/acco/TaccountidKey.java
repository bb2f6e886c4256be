// Stand-in for the platform's class com.torravio.hb.persistence.acco.TaccountidKey.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Taccountid (table tcuentaid). */
@Embeddable
public class TaccountidKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;
	private Integer cpersona_compania;

	public TaccountidKey() {
	}

	public TaccountidKey(String ccuenta, Integer cpersona_compania) {
		this.ccuenta = ccuenta;
		this.cpersona_compania = cpersona_compania;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TaccountidKey)) {
			return false;
		}
		TaccountidKey o = (TaccountidKey) other;
		return Objects.equals(ccuenta, o.ccuenta)
				&& Objects.equals(cpersona_compania, o.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccuenta, cpersona_compania);
	}
}
