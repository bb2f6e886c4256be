// Stand-in for the platform's GeneralResponse, written from its callers in the fixed-assets module.
package com.torravio.dto;

/**
 * Response code and user message.
 */
public class GeneralResponse {

	private String code;
	private String userMessage;

	public GeneralResponse(String code, String userMessage) {
		this.code = code;
		this.userMessage = userMessage;
	}

	public String getCode() {
		return code;
	}

	public String getUserMessage() {
		return userMessage;
	}
}
