// Stand-in for the platform's class com.torravio.hb.persistence.prod.Tproductcompany.
package com.torravio.hb.persistence.prod;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A product offered by a company (table tproductocompania). */
@Entity
@Table(name = "tproductocompania")
public class Tproductcompany implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TproductcompanyKey pk;

	public Tproductcompany() {
	}

	public Tproductcompany(TproductcompanyKey pk) {
		this.pk = pk;
	}
}
