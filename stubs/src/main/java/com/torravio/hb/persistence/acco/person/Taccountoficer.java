// Stand-in for the platform's class com.torravio.hb.persistence.acco.person.Taccountoficer.
package com.torravio.hb.persistence.acco.person;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Account officer of a product (table toficialcuenta). */
@Entity
@Table(name = "toficialcuenta")
public class Taccountoficer implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TaccountoficerKey pk;
	private Timestamp fdesde;

	public Taccountoficer() {
	}

	public Taccountoficer(TaccountoficerKey pk, Timestamp fdesde) {
		this.pk = pk;
		this.fdesde = fdesde;
	}
}
