// Stand-in for the platform's class com.torravio.hb.persistence.acco.person.TpersonaccountKey.
package com.torravio.hb.persistence.acco.person;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tpersonaccount (table tpersonacuenta): person, account, expiry, company. */
@Embeddable
public class TpersonaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cpersona;
	private String ccuenta;
	private Timestamp fhasta;
	private Integer cpersona_compania;

	public TpersonaccountKey() {
	}

	public TpersonaccountKey(Integer cpersona, String ccuenta, Timestamp fhasta, Integer cpersona_compania) {
		this.cpersona = cpersona;
		this.ccuenta = ccuenta;
		this.fhasta = fhasta;
		this.cpersona_compania = cpersona_compania;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TpersonaccountKey)) {
			return false;
		}
		TpersonaccountKey o = (TpersonaccountKey) other;
		return Objects.equals(cpersona, o.cpersona)
				&& Objects.equals(ccuenta, o.ccuenta)
				&& Objects.equals(fhasta, o.fhasta)
				&& Objects.equals(cpersona_compania, o.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona, ccuenta, fhasta, cpersona_compania);
	}
}
