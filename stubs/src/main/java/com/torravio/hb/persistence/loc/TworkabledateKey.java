// Stand-in for the platform's class com.torravio.hb.persistence.loc.TworkabledateKey.
package com.torravio.hb.persistence.loc;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tworkabledate (table tfechasnolaborables). */
@Embeddable
public class TworkabledateKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cpersona_compania;
	private Integer csucursal;
	private Integer coficina;
	private Date fnolaborable;
	private Timestamp fhasta;

	public TworkabledateKey() {
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TworkabledateKey)) {
			return false;
		}
		TworkabledateKey o = (TworkabledateKey) other;
		return Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(csucursal, o.csucursal)
				&& Objects.equals(coficina, o.coficina)
				&& Objects.equals(fnolaborable, o.fnolaborable)
				&& Objects.equals(fhasta, o.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, csucursal, coficina, fnolaborable, fhasta);
	}
}
