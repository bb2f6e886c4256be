// Stand-in for the platform's class com.torravio.hb.persistence.fin.Tbalancegroupid.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Balance group (table tgrupobalanceid); suma "D" = debtor. */
@Entity
@Table(name = "tgrupobalanceid")
public class Tbalancegroupid implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String cgrupobalance;
	private String suma;

	public Tbalancegroupid() {
	}

	public String getSuma() { return suma; }
}
