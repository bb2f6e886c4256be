// Stand-in for the platform's class com.torravio.hb.persistence.gene.Tfrecuencyid.
package com.torravio.hb.persistence.gene;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Frequency (table tfrecuenciaid) with its length in days. */
@Entity
@Table(name = "tfrecuenciaid")
public class Tfrecuencyid implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer cfrecuencia;
	private String descripcion;
	private Integer numerodias;

	public Tfrecuencyid() {
	}

	public Integer getNumerodias() { return numerodias; }
}
