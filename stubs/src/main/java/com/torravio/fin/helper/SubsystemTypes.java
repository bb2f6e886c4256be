// Stand-in for the platform's SubsystemTypes, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

/**
 * Subsystems by code.
 */
public enum SubsystemTypes {

	ASSETS("14");

	private final String code;

	SubsystemTypes(String pCode) {
		this.code = pCode;
	}

	public String getCode() {
		return code;
	}
}
