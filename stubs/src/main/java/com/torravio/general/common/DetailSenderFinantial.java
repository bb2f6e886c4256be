// Stand-in for the platform's DetailSenderFinantial, written from its callers in the fixed-assets module.
package com.torravio.general.common;

import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.management.Detail;

/**
 * Sender of a posted financial request to another system. This stand-in sends nothing: it logs
 * what it would send.
 */
public class DetailSenderFinantial {

	public DetailSenderFinantial() {
	}

	public void process(Detail pDetail, FinancialRequest pFinancialRequest, String pAccount) throws Exception {
		TorravioLogger.getLogger().info("DetailSenderFinantial: would send message " + pDetail.getMessageId()
				+ ", account " + pAccount + ", transaction " + pFinancialRequest.getSubsystem() + "/"
				+ pFinancialRequest.getTransaction() + "/" + pFinancialRequest.getVersion() + ", accounting date "
				+ pFinancialRequest.getAccountingDate() + ", " + pFinancialRequest.getItems().size() + " item(s)");
	}
}
