// Stand-in for the platform's class com.torravio.hb.persistence.fin.TbalanceKey.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.sql.Date;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Key of Tbalance (table tsaldos). */
@Embeddable
public class TbalanceKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;
	private Date fhasta;
	private String particion;
	private String categoria;
	private Integer subcuenta;
	private Integer ssubcuenta;
	private String cgrupobalance;
	private Integer csucursal;
	private Integer coficina;
	private String cmoneda_cuenta;
	private Integer cpersona_compania;

	public TbalanceKey() {
	}

	public TbalanceKey(String ccuenta, Date fhasta, String particion, String categoria, Integer subcuenta,
			Integer ssubcuenta, String cgrupobalance, Integer csucursal, Integer coficina,
			String cmoneda_cuenta, Integer cpersona_compania) {
		this.ccuenta = ccuenta;
		this.fhasta = fhasta;
		this.particion = particion;
		this.categoria = categoria;
		this.subcuenta = subcuenta;
		this.ssubcuenta = ssubcuenta;
		this.cgrupobalance = cgrupobalance;
		this.csucursal = csucursal;
		this.coficina = coficina;
		this.cmoneda_cuenta = cmoneda_cuenta;
		this.cpersona_compania = cpersona_compania;
	}

	public String getCcuenta() { return ccuenta; }
	public Date getFhasta() { return fhasta; }
	public String getParticion() { return particion; }
	public String getCategoria() { return categoria; }
	public Integer getSubcuenta() { return subcuenta; }
	public Integer getSsubcuenta() { return ssubcuenta; }
	public String getCgrupobalance() { return cgrupobalance; }
	public Integer getCsucursal() { return csucursal; }
	public Integer getCoficina() { return coficina; }
	public String getCmoneda_cuenta() { return cmoneda_cuenta; }
	public Integer getCpersona_compania() { return cpersona_compania; }

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TbalanceKey)) {
			return false;
		}
		TbalanceKey o = (TbalanceKey) other;
		return Objects.equals(ccuenta, o.ccuenta)
				&& Objects.equals(fhasta, o.fhasta)
				&& Objects.equals(particion, o.particion)
				&& Objects.equals(categoria, o.categoria)
				&& Objects.equals(subcuenta, o.subcuenta)
				&& Objects.equals(ssubcuenta, o.ssubcuenta)
				&& Objects.equals(cgrupobalance, o.cgrupobalance)
				&& Objects.equals(csucursal, o.csucursal)
				&& Objects.equals(coficina, o.coficina)
				&& Objects.equals(cmoneda_cuenta, o.cmoneda_cuenta)
				&& Objects.equals(cpersona_compania, o.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccuenta, fhasta, particion, categoria, subcuenta, ssubcuenta, cgrupobalance, csucursal, coficina, cmoneda_cuenta, cpersona_compania);
	}
}
