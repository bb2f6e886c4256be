// Stand-in for the platform's class com.torravio.hb.persistence.acco.TsubaccountidKey.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tsubaccountid (table tsubcuentaid). */
@Embeddable
public class TsubaccountidKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;
	private Integer cpersona_compania;
	private Integer subcuenta;

	public TsubaccountidKey() {
	}

	public TsubaccountidKey(String ccuenta, Integer cpersona_compania, Integer subcuenta) {
		this.ccuenta = ccuenta;
		this.cpersona_compania = cpersona_compania;
		this.subcuenta = subcuenta;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TsubaccountidKey)) {
			return false;
		}
		TsubaccountidKey o = (TsubaccountidKey) other;
		return Objects.equals(ccuenta, o.ccuenta)
				&& Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(subcuenta, o.subcuenta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccuenta, cpersona_compania, subcuenta);
	}
}
