// Stand-in for the platform's class com.torravio.hb.persistence.acco.Taccountid.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Account number registry (table tcuentaid). */
@Entity
@Table(name = "tcuentaid")
public class Taccountid implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TaccountidKey pk;
	private String ctipocuenta;

	public Taccountid() {
	}

	public Taccountid(TaccountidKey pk, String ctipocuenta) {
		this.pk = pk;
		this.ctipocuenta = ctipocuenta;
	}

	public void setPk(TaccountidKey pk) { this.pk = pk; }
	public void setCtipocuenta(String ctipocuenta) { this.ctipocuenta = ctipocuenta; }
}
