// Stand-in for the platform's class com.torravio.hb.persistence.trans.TitemdefinitionKey.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Titemdefinition (table tdefinicionrubros). */
@Embeddable
public class TitemdefinitionKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String csubsistema;
	private String ctransaccion;
	private String versiontransaccion;
	private Integer rubro;

	public TitemdefinitionKey() {
	}

	public String getCsubsistema() { return csubsistema; }
	public String getCtransaccion() { return ctransaccion; }
	public String getVersiontransaccion() { return versiontransaccion; }
	public Integer getRubro() { return rubro; }

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TitemdefinitionKey)) {
			return false;
		}
		TitemdefinitionKey o = (TitemdefinitionKey) other;
		return Objects.equals(csubsistema, o.csubsistema)
				&& Objects.equals(ctransaccion, o.ctransaccion)
				&& Objects.equals(versiontransaccion, o.versiontransaccion)
				&& Objects.equals(rubro, o.rubro);
	}

	@Override
	public int hashCode() {
		return Objects.hash(csubsistema, ctransaccion, versiontransaccion, rubro);
	}
}
