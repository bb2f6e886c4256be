// Stand-in for the platform's TorravioLogger, written from its callers in the fixed-assets module.
package com.torravio.common.logger;

import org.apache.log4j.Logger;

/**
 * The application's log4j logger (configured by log4j.properties).
 */
public class TorravioLogger {

	public static Logger getLogger() {
		return Logger.getLogger("torravio");
	}
}
