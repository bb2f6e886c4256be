// Stand-in for the platform's AbstractBatchProcessorCommand, written from its callers in the fixed-assets module.
package com.torravio.batch.helper;

import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;

import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.hibernate.ScrollableResults;

/**
 * The batch processor: prepare loads the accounts to process into rSet, finish closes the run.
 * (Skeleton: the engine side is not yet implemented.)
 */
public abstract class AbstractBatchProcessorCommand {

	protected static final Logger LOG = TorravioLogger.getLogger();

	/** The accounts to process, loaded by prepare. */
	protected ScrollableResults rSet;

	public abstract void prepare(GeneralRequest pGeneralRequest) throws Exception;

	public abstract void finish() throws Exception;

	/**
	 * Records the number of accounts the run will process.
	 */
	protected void registerlog(BatchRequest pBatchRequest, BigDecimal pCount, GeneralRequest pGeneralRequest)
			throws Exception {
		throw new UnsupportedOperationException("stand-in: not yet implemented");
	}
}
