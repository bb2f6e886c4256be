// Stand-in for the platform's holder of the request being run and, for a reversal, the reversed message's
// original request. The start fills it.
package com.torravio.common;

import com.torravio.dto.management.Detail;

public class RequestData {

	private static Detail detail;

	private static Detail origin;

	public static void set(Detail pDetail, Detail pOrigin) {
		detail = pDetail;
		origin = pOrigin;
	}

	public static Detail getDetail() {
		return detail;
	}

	public static Detail getOrigin() {
		return origin;
	}
}
