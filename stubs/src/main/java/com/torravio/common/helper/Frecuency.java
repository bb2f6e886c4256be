// Stand-in for the platform's Frecuency, written from its callers in the fixed-assets module.
package com.torravio.common.helper;

/**
 * Frequencies; the code is the cfrecuencia id of table tfrecuenciaid.
 */
public enum Frecuency {

	MONTHLY(1), QUARTERLY(3), SEMIANNUAL(6), ANNUAL(12);

	private final Integer code;

	private Frecuency(int code) {
		this.code = Integer.valueOf(code);
	}

	public Integer getCode() {
		return code;
	}

	/** The frequency with this code, or null if none. */
	public static Frecuency getFrecuency(Integer code) {
		for (Frecuency f : values()) {
			if (f.code.equals(code)) {
				return f;
			}
		}
		return null;
	}
}
