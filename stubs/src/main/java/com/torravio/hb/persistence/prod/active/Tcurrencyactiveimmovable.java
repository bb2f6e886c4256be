// Stand-in for the platform's class com.torravio.hb.persistence.prod.active.Tcurrencyactiveimmovable.
package com.torravio.hb.persistence.prod.active;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Depreciation settings of a fixed-asset product and currency (table tmonedaactivosfijos). */
@Entity
@Table(name = "tmonedaactivosfijos")
public class Tcurrencyactiveimmovable implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcurrencyactiveimmovableKey pk;
	private Integer cfrecuencia_depreciacion;
	private Integer numeroperiodos;
	private BigDecimal valorresidual;

	public Tcurrencyactiveimmovable() {
	}

	public Integer getCfrecuencia_depreciacion() { return cfrecuencia_depreciacion; }
	public Integer getNumeroperiodos() { return numeroperiodos; }
	public BigDecimal getValorresidual() { return valorresidual; }
}
