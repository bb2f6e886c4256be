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
		for (Field field : fields)
			if (name.equals(field.getName()))
				return field;
		return null;
	}

	public Field findFieldByNameCreate(String name) {
		Field field = findFieldByName(name);
		if (field == null) {
			field = new Field(name);
			addField(field);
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
