// Stand-in for the platform's class com.torravio.hb.persistence.gene.Tcurrencyid.
package com.torravio.hb.persistence.gene;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Currency (table tmonedaid). */
@Entity
@Table(name = "tmonedaid")
public class Tcurrencyid implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String cmoneda;
	private Integer numerodecimales;

	public Tcurrencyid() {
	}

	public Integer getNumerodecimales() { return numerodecimales; }
}
