// Stand-in for the platform's ApplicationDates, written from its callers in the fixed-assets module.
package com.torravio.common;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Application dates: the default expiry (2999-12-31) and the current date and time.
 */
public class ApplicationDates {

	/** Expiry of current rows; its "yyyyMM" partition is "299912". */
	public static final Date DEFAULT_EXPIRY_DATE = Date.valueOf("2999-12-31");

	/** Same day as DEFAULT_EXPIRY_DATE, at midnight. */
	public static final Timestamp DEFAULT_EXPIRY_TIMESTAMP = Timestamp.valueOf("2999-12-31 00:00:00");

	/** Today, without time. */
	public static Date getDBDate() {
		return Date.valueOf(java.time.LocalDate.now());
	}

	/** Now. */
	public static Timestamp getDBTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}
}
