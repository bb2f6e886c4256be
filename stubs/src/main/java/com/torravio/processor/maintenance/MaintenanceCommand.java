// Stand-in for the platform's maintenance command: the host runs executeNormal, or executeReverse for a
// reversal, with the parameter registered for the transaction.
package com.torravio.processor.maintenance;

import com.torravio.dto.management.Detail;

public abstract class MaintenanceCommand {

	private String parameter;

	public abstract Detail executeNormal(Detail pDetail) throws Exception;

	public abstract Detail executeReverse(Detail pDetail) throws Exception;

	protected String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
}
