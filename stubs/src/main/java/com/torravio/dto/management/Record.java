// Stand-in for the platform's table record: a list of fields.
package com.torravio.dto.management;

import java.util.ArrayList;
import java.util.List;

public class Record {

	private List<Field> fields = new ArrayList<Field>();

	public List<Field> getFields() {
		return fields;
	}

	public void addField(Field field) {
		fields.add(field);
	}

	public Field findFieldByName(String name) {
		return find(fields, name);
	}

	public Field findFieldByNameCreate(String name) {
		return findCreate(fields, name);
	}

	/** The field of that name in the list, or null. */
	static Field find(List<Field> fields, String name) {
		for (Field field : fields)
			if (name.equals(field.getName()))
				return field;
		return null;
	}

	/** The field of that name in the list, added when absent. */
	static Field findCreate(List<Field> fields, String name) {
		Field field = find(fields, name);
		if (field == null) {
			field = new Field(name);
			fields.add(field);
		}
		return field;
	}

	public Field findFieldByAlias(String tableAlias, String fieldName) {
		for (Field field : fields)
			if (fieldName.equals(field.getName()) && tableAlias.equals(field.getAlias()))
				return field;
		return null;
	}
}
