// Stand-in for the platform's class com.torravio.hb.persistence.loc.Tworkabledate.
package com.torravio.hb.persistence.loc;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A non-working day of a branch and office (table tfechasnolaborables). */
@Entity
@Table(name = "tfechasnolaborables")
public class Tworkabledate implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TworkabledateKey pk;

	public Tworkabledate() {
	}
}
