/*
 * Sets up the fixed-asset depreciation batch from the request's batch data. A log entry is
 * registered with the count of accounts, then the account results are stored in the inherited rSet
 * field. finish only writes a closing message.
 */
package com.torravio.fixedAssets.batch;

import com.torravio.batch.helper.AbstractBatchProcessorCommand;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fixedAssets.batch.helper.Account;

public class AssetsBatchProcessor extends AbstractBatchProcessorCommand {
	
	@Override
    public void prepare(GeneralRequest pGeneralRequest) throws Exception {
    	Account acco = new Account();
    	// Precondition: pGeneralRequest must be a Detail, or this cast throws ClassCastException.
    	BatchRequest batchreq = ((Detail) pGeneralRequest).getBatchrequest();
    	// The count query runs before the account results are loaded, so the logged total comes
    	// from a separate query.
    	this.registerlog(batchreq, acco.getCountaccounts(batchreq, pGeneralRequest), pGeneralRequest);
    	this.rSet = acco.getAccounts(batchreq, pGeneralRequest);
    	// Start and end messages are written at error level.
    	LOG.error("Inicio proceso de depresiación de ACTIVOS FIJOS");	
	}
	@Override
	public void finish() throws Exception {    	
		LOG.error("FIN proceso fin de depresiación de ACTIVOS FIJOS");
    }

}
