// Stand-in for the platform's TorravioException, written from its callers in the fixed-assets module.
package com.torravio.common.exception;

import java.text.MessageFormat;

/**
 * Application error: a code, a message whose {0}, {1}... placeholders are filled from the
 * parameters.
 */
public class TorravioException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String code;

	public TorravioException(String code, String message, Object[] params) {
		this(code, message, null, params);
	}

	public TorravioException(String code, String message, Throwable cause, Object[] params) {
		super(format(message, params), cause);
		this.code = code;
	}

	private static String format(String message, Object[] params) {
		if (message == null || params == null || params.length == 0) {
			return message;
		}
		return MessageFormat.format(message, params);
	}

	public String getCode() {
		return code;
	}
}
