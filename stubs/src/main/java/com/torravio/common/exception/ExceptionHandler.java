// Stand-in for the platform's ExceptionHandler, written from its callers in the fixed-assets module.
package com.torravio.common.exception;

import com.torravio.dto.GeneralResponse;

/**
 * Turns an exception into a response with a code and a user message.
 */
public class ExceptionHandler {

	private final Exception exception;

	/** The language ("es") is accepted; messages are not translated. */
	public ExceptionHandler(Exception exception, String language) {
		this.exception = exception;
	}

	/**
	 * A TorravioException gives its code and formatted message; any other exception gives
	 * "GEN-999" and its own message.
	 */
	public GeneralResponse manage() {
		if (exception instanceof TorravioException) {
			TorravioException te = (TorravioException) exception;
			return new GeneralResponse(te.getCode(), te.getMessage());
		}
		return new GeneralResponse("GEN-999", exception.getMessage());
	}
}
