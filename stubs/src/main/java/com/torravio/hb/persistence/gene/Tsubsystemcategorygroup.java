// Stand-in for the platform's class com.torravio.hb.persistence.gene.Tsubsystemcategorygroup.
package com.torravio.hb.persistence.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Category settings of a subsystem and balance group (table tgrupocategoriasubsistema); its key columns are its own @Id fields. */
@Entity
@Table(name = "tgrupocategoriasubsistema")
public class Tsubsystemcategorygroup implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer cpersona_compania;
	@Id
	private String csubsistema;
	@Id
	private String categoria;
	@Id
	private String cgrupobalance;
	@Id
	private Timestamp fhasta;
	private String origenmontocalculo;
	private String ctiposaldocategoria;
	private String provisionadesde;
	private String provisionahasta;

	public Tsubsystemcategorygroup() {
	}

	public String getOrigenmontocalculo() { return origenmontocalculo; }
	public String getCtiposaldocategoria() { return ctiposaldocategoria; }

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Tsubsystemcategorygroup)) {
			return false;
		}
		Tsubsystemcategorygroup o = (Tsubsystemcategorygroup) other;
		return Objects.equals(cpersona_compania, o.cpersona_compania)
				&& Objects.equals(csubsistema, o.csubsistema)
				&& Objects.equals(categoria, o.categoria)
				&& Objects.equals(cgrupobalance, o.cgrupobalance)
				&& Objects.equals(fhasta, o.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, csubsistema, categoria, cgrupobalance, fhasta);
	}
}
