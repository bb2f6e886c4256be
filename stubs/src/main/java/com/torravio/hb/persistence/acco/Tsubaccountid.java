// Stand-in for the platform's class com.torravio.hb.persistence.acco.Tsubaccountid.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Subaccount registry (table tsubcuentaid). */
@Entity
@Table(name = "tsubcuentaid")
public class Tsubaccountid implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TsubaccountidKey pk;

	public Tsubaccountid() {
	}

	public Tsubaccountid(TsubaccountidKey pk) {
		this.pk = pk;
	}
}
