// Stand-in for the platform's class com.torravio.hb.persistence.acco.TaccountKey.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Taccount (table tcuenta): account, expiry, company. */
@Embeddable
public class TaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;
	private Timestamp fhasta;
	private Integer cpersona_compania;

	public TaccountKey() {
	}

	public TaccountKey(String ccuenta, Timestamp fhasta, Integer cpersona_compania) {
		this.ccuenta = ccuenta;
		this.fhasta = fhasta;
		this.cpersona_compania = cpersona_compania;
	}

	public String getCcuenta() { return ccuenta; }
	public Integer getCpersona_compania() { return cpersona_compania; }

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TaccountKey)) {
			return false;
		}
		TaccountKey o = (TaccountKey) other;
		return Objects.equals(ccuenta, o.ccuenta)
				&& Objects.equals(fhasta, o.fhasta)
				&& Objects.equals(cpersona_compania, o.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccuenta, fhasta, cpersona_compania);
	}
}
