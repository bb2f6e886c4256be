/*
 * Holds the keys under which request details name their tables, plus a case-insensitive pattern of
 * field names.
 */
package com.torravio.fixedAssets.common;

/**
 * Constantes generales del subsistema de Activos Fijos
 * 
 */
public class Constants {
    public static final String COMMON_FIXED_ASSETS_TABLE = "COMMON_FIXED_ASSETS_TABLE";

    public static final String FIXED_ASSETS_TABLE = "FIXED_ASSETS_TABLE";

    public static final String COMMON_ACCOUNTS_TABLE = "COMMON_ACCOUNTS_TABLE";

    public static final String ACCOUNTS_TABLE = "ACCOUNTS_TABLE";
    
    /**
     * Matches CCUENTA, FHASTA or VERSIONCONTROL in any letter case.
     */
    public static final String OVERRIDABLE_FIELDS = "(?i:CCUENTA|FHASTA|VERSIONCONTROL)";
    
}
