// Stand-in for the platform's BalancegroupTypes, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

/**
 * Balance groups by code.
 */
public enum BalancegroupTypes {

	ASSETS("1"), INCOME("4");

	private final String code;

	BalancegroupTypes(String pCode) {
		this.code = pCode;
	}

	public String getCode() {
		return code;
	}
}
