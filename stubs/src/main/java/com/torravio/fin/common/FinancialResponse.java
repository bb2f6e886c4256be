// Stand-in for the platform's financial response, written from its callers in the fixed-assets module.
package com.torravio.fin.common;

/**
 * The result of a posted financial transaction: the last movement sequence used.
 */
public class FinancialResponse {

	private final Integer sequencemovement;

	public FinancialResponse(Integer pSequencemovement) {
		this.sequencemovement = pSequencemovement;
	}

	public Integer getSequencemovement() {
		return sequencemovement;
	}
}
