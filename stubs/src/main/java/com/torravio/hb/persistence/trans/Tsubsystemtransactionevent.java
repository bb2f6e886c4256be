// Stand-in for the platform's class com.torravio.hb.persistence.trans.Tsubsystemtransactionevent.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** The transaction and item posted for an event of a subsystem (table teventossubsistema); its key columns are its own @Id fields. */
@Entity
@Table(name = "teventossubsistema")
public class Tsubsystemtransactionevent implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer cpersona_compania;
	@Id
	private String csubsistema;
	@Id
	private String cevento;
	private String csubsistema_transaccion;
	private String ctransaccion;
	private String versiontransaccion;
	private Integer rubro;

	public Tsubsystemtransactionevent() {
	}

	public String getCsubsistema_transaccion() { return csubsistema_transaccion; }
	public String getCtransaccion() { return ctransaccion; }
	public String getVersiontransaccion() { return versiontransaccion; }
	public Integer getRubro() { return rubro; }

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Tsubsystemtransactionevent)) {
			return false;
		}
		Tsubsystemtransactionevent o = (Tsubsystemtransactionevent) other;
		return Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(csubsistema, o.csubsistema)
				&& Objects.equals(cevento, o.cevento);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, csubsistema, cevento);
	}
}
