/*
 * Names the fixed-asset processes, where each constant carries a process code string identical to
 * its own name, returned by getProcess for callers that need the code.
 */
package com.torravio.fixedAssets.acco;

public enum ProcessTypes {
	CLOSE_DEPRECIATION("CLOSE_DEPRECIATION"), APPLIED_DEPRECIATION(
            "APPLIED_DEPRECIATION"),
            CALCULO_DEPRECIACION_AF("CALCULO_DEPRECIACION_AF"),
    FIN_DEPRECIACION_AF("FIN_DEPRECIACION_AF"),
    INGRESO_ACTIVOS_FIJOS("INGRESO_ACTIVOS_FIJOS"), INACTIVE_DEPRECIATION(
            "INACTIVE_DEPRECIATION");

    private String process;

    ProcessTypes(String pProcess) {
        this.process = pProcess;
    }

    public String getProcess() throws Exception {
        return process;
    }
}
