// Stand-in for the platform's class com.torravio.hb.persistence.uci.TTransactionsByDay.
package com.torravio.hb.persistence.uci;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Running total of a message's postings (table tucitransaccionesdia). */
@Entity
@Table(name = "tucitransaccionesdia")
public class TTransactionsByDay implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String numeromensaje;
	private BigDecimal valor;

	public TTransactionsByDay() {
	}

	public void setValor(BigDecimal valor) { this.valor = valor; }
}
