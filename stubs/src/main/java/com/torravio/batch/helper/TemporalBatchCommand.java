// Stand-in for the platform's TemporalBatchCommand, written from its callers in the fixed-assets module.
package com.torravio.batch.helper;

import com.torravio.dto.batch.BatchRequest;

/**
 * A batch step run once per batch request, before the accounts are processed.
 */
public interface TemporalBatchCommand {

	void execute(BatchRequest pBatchRequest) throws Exception;
}
