// Stand-in for the platform's class com.torravio.hb.persistence.fin.TmovementKey.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tmovement (table tmovimientos): message id and movement sequence. */
@Embeddable
public class TmovementKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String numeromensaje;
	private Integer stransaccion;

	public TmovementKey() {
	}

	public TmovementKey(String numeromensaje, Integer stransaccion) {
		this.numeromensaje = numeromensaje;
		this.stransaccion = stransaccion;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TmovementKey)) {
			return false;
		}
		TmovementKey o = (TmovementKey) other;
		return Objects.equals(numeromensaje, o.numeromensaje)
				&& Objects.equals(stransaccion, o.stransaccion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(numeromensaje, stransaccion);
	}
}
