// Stand-in for the platform's FormatDates, written from its callers in the fixed-assets module.
package com.torravio.common.helper;

import com.torravio.common.ApplicationDates;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Default expiry date and timestamp (see ApplicationDates).
 */
public class FormatDates {

	public static Date getDefaultExpiryDate() {
		return ApplicationDates.DEFAULT_EXPIRY_DATE;
	}

	public static Timestamp getDefaultExpiryTimestamp() {
		return ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP;
	}
}
