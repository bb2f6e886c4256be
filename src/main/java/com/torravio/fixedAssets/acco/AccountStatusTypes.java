/*
 * Maps each account status name to its fixed three-digit code, read back through getStatus.
 */
package com.torravio.fixedAssets.acco;

public enum AccountStatusTypes {

    ACTIVE("002"), CANCELED("003"), CLOSED("004"), INACTIVE("001") ;

    private String status;

    AccountStatusTypes(String pStatus) {
        this.status = pStatus;
    }

    public String getStatus() throws Exception {
        return status;
    }

}
