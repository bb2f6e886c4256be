// Stand-in for the platform's Dates, written from its callers in the fixed-assets module.
package com.torravio.common.helper;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A date wrapped in a Calendar, for field arithmetic.
 */
public class Dates {

	private final Calendar calendar = new GregorianCalendar();

	public Dates(java.util.Date date) {
		calendar.setTimeInMillis(date.getTime());
	}

	/** Adds amount to a Calendar field (Calendar.MONTH, Calendar.DAY_OF_YEAR...). */
	public void addField(int field, int amount) {
		calendar.add(field, amount);
	}

	public int getField(int field) {
		return calendar.get(field);
	}

	public void setField(int field, int value) {
		calendar.set(field, value);
	}

	public Date getDate() {
		return new Date(calendar.getTimeInMillis());
	}
}
