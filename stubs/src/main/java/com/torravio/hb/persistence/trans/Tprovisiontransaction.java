// Stand-in for the platform's class com.torravio.hb.persistence.trans.Tprovisiontransaction.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A transaction that posts provisions for a subsystem and company (table ttransaccionesprovision); its key columns are its own @Id fields. */
@Entity
@Table(name = "ttransaccionesprovision")
public class Tprovisiontransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer cpersona_compania;
	@Id
	private String csubsistema;
	@Id
	private String ctransaccion;
	@Id
	private String versiontransaccion;

	public Tprovisiontransaction() {
	}

	public String getCsubsistema() { return csubsistema; }
	public String getCtransaccion() { return ctransaccion; }
	public String getVersiontransaccion() { return versiontransaccion; }

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Tprovisiontransaction)) {
			return false;
		}
		Tprovisiontransaction o = (Tprovisiontransaction) other;
		return Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(csubsistema, o.csubsistema)
				&& Objects.equals(ctransaccion, o.ctransaccion)
				&& Objects.equals(versiontransaccion, o.versiontransaccion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, csubsistema, ctransaccion, versiontransaccion);
	}
}
