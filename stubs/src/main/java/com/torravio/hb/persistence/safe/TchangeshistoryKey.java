// Stand-in for the platform's class com.torravio.hb.persistence.safe.TchangeshistoryKey.
package com.torravio.hb.persistence.safe;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tchangeshistory (table thistorialcambios). */
@Embeddable
public class TchangeshistoryKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String numeromensaje;
	private String tabla;
	private String campo;
	private String fparticion;
	private Integer secuencia;

	public TchangeshistoryKey() {
	}

	public TchangeshistoryKey(String numeromensaje, String tabla, String campo, String fparticion, Integer secuencia) {
		this.numeromensaje = numeromensaje;
		this.tabla = tabla;
		this.campo = campo;
		this.fparticion = fparticion;
		this.secuencia = secuencia;
	}

	public String getTabla() { return tabla; }
	public String getCampo() { return campo; }
	public String getFparticion() { return fparticion; }

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TchangeshistoryKey)) {
			return false;
		}
		TchangeshistoryKey o = (TchangeshistoryKey) other;
		return Objects.equals(numeromensaje, o.numeromensaje)
				&& Objects.equals(tabla, o.tabla)
				&& Objects.equals(campo, o.campo)
				&& Objects.equals(fparticion, o.fparticion)
				&& Objects.equals(secuencia, o.secuencia);
	}

	@Override
	public int hashCode() {
		return Objects.hash(numeromensaje, tabla, campo, fparticion, secuencia);
	}
}
