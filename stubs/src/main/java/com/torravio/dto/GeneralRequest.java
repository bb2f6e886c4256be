// Stand-in for the platform's base request: the subsystem, transaction and version that select what runs.
package com.torravio.dto;

public class GeneralRequest {

	private String subsystem;

	private String transaction;

	private String version;

	public String getSubsystem() {
		return subsystem;
	}

	public String getTransaction() {
		return transaction;
	}

	public String getVersion() {
		return version;
	}
}
