// Stand-in for the platform's FinancialParameters, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

import com.torravio.common.properties.PropertiesHandler;

import org.apache.commons.configuration.Configuration;

/**
 * Financial settings (localCurrency, nominalrate, accounttype), read once from
 * financial.properties on the classpath.
 */
public class FinancialParameters {

	private static final String NAME = "financial";

	public static synchronized Configuration getConfig() {
		if (PropertiesHandler.getConfig(NAME) == null) {
			new PropertiesHandler(NAME);
		}
		return PropertiesHandler.getConfig(NAME);
	}
}
