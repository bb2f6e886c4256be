// Stand-in for the platform's class com.torravio.hb.persistence.fin.TvaluedatebalanceKey.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.sql.Date;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tvaluedatebalance (table tsaldosfechavalor). */
@Embeddable
public class TvaluedatebalanceKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;
	private Integer cpersona_companiacuenta;
	private Integer subcuenta;
	private Integer ssubcuenta;
	private String categoria;
	private String cgrupobalance;
	private Date fvalorhasta;

	public TvaluedatebalanceKey() {
	}

	public void setCcuenta(String ccuenta) { this.ccuenta = ccuenta; }
	public void setCpersona_companiacuenta(Integer cpersona_companiacuenta) { this.cpersona_companiacuenta = cpersona_companiacuenta; }
	public Integer getSubcuenta() { return subcuenta; }
	public void setSubcuenta(Integer subcuenta) { this.subcuenta = subcuenta; }
	public void setSsubcuenta(Integer ssubcuenta) { this.ssubcuenta = ssubcuenta; }
	public String getCategoria() { return categoria; }
	public void setCategoria(String categoria) { this.categoria = categoria; }
	public void setCgrupobalance(String cgrupobalance) { this.cgrupobalance = cgrupobalance; }
	public void setFvalorhasta(Date fvalorhasta) { this.fvalorhasta = fvalorhasta; }

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TvaluedatebalanceKey)) {
			return false;
		}
		TvaluedatebalanceKey o = (TvaluedatebalanceKey) other;
		return Objects.equals(ccuenta, o.ccuenta)
				&& Objects.equals(cpersona_companiacuenta, o.cpersona_companiacuenta)
				&& Objects.equals(subcuenta, o.subcuenta)
				&& Objects.equals(ssubcuenta, o.ssubcuenta)
				&& Objects.equals(categoria, o.categoria)
				&& Objects.equals(cgrupobalance, o.cgrupobalance)
				&& Objects.equals(fvalorhasta, o.fvalorhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccuenta, cpersona_companiacuenta, subcuenta, ssubcuenta, categoria, cgrupobalance, fvalorhasta);
	}
}
