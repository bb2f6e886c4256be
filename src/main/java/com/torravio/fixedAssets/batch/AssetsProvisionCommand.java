/*
 * Runs asset provisioning for one accounting period. The period bounds come from the batch
 * request, and a financial request is built from the Detail held by RequestData. The origin fields
 * are stamped with that request's own subsystem, transaction and version. Both are then handed to
 * Provision.processAssets.
 */
package com.torravio.fixedAssets.batch;

import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.RequestData;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.management.Detail;

import java.sql.Date;

public class AssetsProvisionCommand implements
		TemporalBatchCommand {

	@Override
	public void execute(BatchRequest br) throws Exception {
        Date accountingDate = br.getAccountingdate();
        Date nextAccountingDate = br.getNextaccountingdate();
        
        // The Detail comes from RequestData, not from br.
        Detail detail = RequestData.getDetail();
        FinancialRequest financialrequest = detail.toFinancialRequest();
        // The three origin fields copy the current transaction's identity, so downstream
        // processing sees this run as the origin.
        financialrequest.setOrigintransactionsubsystem(financialrequest.getSubsystem());
        financialrequest.setOrigintransactioncode(financialrequest.getTransaction());
        financialrequest.setOrigintransactionversion(financialrequest.getVersion());
        
        Provision pa = new Provision();
        pa.processAssets(financialrequest, accountingDate, nextAccountingDate);

	}

}
