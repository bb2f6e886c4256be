// Stand-in for the platform's BeanManager, written from its callers in the fixed-assets module.
package com.torravio.common;

import java.math.BigDecimal;

/**
 * Converts values read from native SQL to the type the caller expects.
 */
public class BeanManager {

	/**
	 * Converts a Number or String (or a date) to the target class: Integer, Long, BigDecimal,
	 * String, java.sql.Date or java.sql.Timestamp. null gives null; a value already of the target
	 * class is returned as is.
	 */
	public static Object convertObject(Object value, Class<?> target) throws Exception {
		if (value == null || target.isInstance(value)) {
			return value;
		}
		if (target == String.class) {
			return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
		}
		if (target == java.sql.Date.class && value instanceof java.util.Date) {
			return new java.sql.Date(((java.util.Date) value).getTime());
		}
		if (target == java.sql.Timestamp.class && value instanceof java.util.Date) {
			return new java.sql.Timestamp(((java.util.Date) value).getTime());
		}
		String text = value.toString().trim();
		if (target == java.sql.Date.class) {
			return java.sql.Date.valueOf(text);
		}
		if (target == java.sql.Timestamp.class) {
			return java.sql.Timestamp.valueOf(text);
		}
		BigDecimal number = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(text);
		if (target == BigDecimal.class) {
			return number;
		}
		if (target == Integer.class) {
			return Integer.valueOf(number.intValueExact());
		}
		if (target == Long.class) {
			return Long.valueOf(number.longValueExact());
		}
		throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + target.getName());
	}
}
