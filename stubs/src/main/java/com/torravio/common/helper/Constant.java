// Stand-in for the platform's Constant, written from its callers in the fixed-assets module.
package com.torravio.common.helper;

import java.math.BigDecimal;

/**
 * Common numeric constants.
 */
public class Constant {

	public static final BigDecimal BD_ZERO = BigDecimal.ZERO;
	public static final BigDecimal BD_ONE = BigDecimal.ONE;
	public static final Integer BD_ZERO_INTEGER = Integer.valueOf(0);
	/** The main subaccount. */
	public static final Integer BD_SUBACCOUNT = Integer.valueOf(0);
}
