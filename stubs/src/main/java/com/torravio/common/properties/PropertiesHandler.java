// Stand-in for the platform's PropertiesHandler, written from its callers in the fixed-assets module.
package com.torravio.common.properties;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Loads a named configuration, {@code <name>.properties} from the classpath, and registers it
 * under that name.
 */
public class PropertiesHandler {

	private static final Map<String, Configuration> CONFIGS = new ConcurrentHashMap<String, Configuration>();

	public PropertiesHandler(String name) {
		URL url = PropertiesHandler.class.getClassLoader().getResource(name + ".properties");
		if (url == null) {
			throw new IllegalStateException(name + ".properties not found on the classpath");
		}
		try {
			CONFIGS.put(name, new PropertiesConfiguration(url));
		} catch (ConfigurationException e) {
			throw new IllegalStateException("Cannot read " + url, e);
		}
	}

	/** The configuration registered under this name, or null if none was. */
	public static Configuration getConfig(String name) {
		return CONFIGS.get(name);
	}
}
