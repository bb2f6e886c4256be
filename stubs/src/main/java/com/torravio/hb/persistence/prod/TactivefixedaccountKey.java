// Stand-in for the platform's class com.torravio.hb.persistence.prod.TactivefixedaccountKey.
package com.torravio.hb.persistence.prod;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tactivefixedaccount (table tcuentaactivosfijos). */
@Embeddable
public class TactivefixedaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cpersona_compania;
	private String ccuenta;
	private Timestamp fhasta;

	public TactivefixedaccountKey() {
	}

	public TactivefixedaccountKey(Integer cpersona_compania, String ccuenta, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.ccuenta = ccuenta;
		this.fhasta = fhasta;
	}

	public Integer getCpersona_compania() { return cpersona_compania; }
	public String getCcuenta() { return ccuenta; }

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TactivefixedaccountKey)) {
			return false;
		}
		TactivefixedaccountKey o = (TactivefixedaccountKey) other;
		return Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(ccuenta, o.ccuenta)
				&& Objects.equals(fhasta, o.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, ccuenta, fhasta);
	}
}
