// Stand-in for the platform's table join of a query request.
package com.torravio.dto.management;

public class Join {

	private String name;

	private String alias;

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}
}
