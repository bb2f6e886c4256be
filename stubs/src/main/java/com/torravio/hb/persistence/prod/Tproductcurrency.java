// Stand-in for the platform's class com.torravio.hb.persistence.prod.Tproductcurrency.
package com.torravio.hb.persistence.prod;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A currency of a company's product (table tproductomoneda). */
@Entity
@Table(name = "tproductomoneda")
public class Tproductcurrency implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TproductcurrencyKey pk;

	public Tproductcurrency() {
	}

	public Tproductcurrency(TproductcurrencyKey pk) {
		this.pk = pk;
	}
}
