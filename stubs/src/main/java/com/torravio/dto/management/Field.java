// Stand-in for the platform's request field: a name, the alias of its table, its value and its old value.
package com.torravio.dto.management;

import java.math.BigDecimal;

public class Field {

	private String name;

	private String alias;

	private Object value;

	private Object oldValue;

	private Field() {
	}

	public Field(String name) {
		this.name = name;
	}

	public Field cloneMe() {
		Field copy = new Field(name);
		copy.alias = alias;
		copy.value = value;
		copy.oldValue = oldValue;
		return copy;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public String getStringValue() {
		return value == null ? null : value.toString();
	}

	public Integer getIntegerValue() {
		if (value == null)
			return null;
		return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
	}

	public BigDecimal getBigDecimalValue() {
		if (value == null)
			return null;
		return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
	}

	public void setDoubleValue(double value) {
		this.value = value;
	}
}
