package com.torravio.fixedAssets.common;

import com.torravio.common.properties.PropertiesHandler;

import org.apache.commons.configuration.Configuration;

/**
 * Propiedades del subsistema de Activos Fijos
 * 
 */
public final class FixedAssetsProperties extends PropertiesHandler
{

	/**
	 * Retorna las configuraciones del modulo de Activos Fijos
	 * 
	 * @return
	 */
	public static Configuration getConfig()
	{
		// Uses the same "fixedAssets" name that the constructor registers with the handler.
		return PropertiesHandler.getConfig("fixedAssets");
	}

	/**
	 * Constructor.
	 */
	public FixedAssetsProperties()
	{
		super("fixedAssets");
	}
}
