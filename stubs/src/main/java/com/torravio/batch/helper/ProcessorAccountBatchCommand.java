// Stand-in for the platform's ProcessorAccountBatchCommand, written from its callers in the fixed-assets module.
package com.torravio.batch.helper;

import com.torravio.common.BatchActionBean;
import com.torravio.dto.GeneralRequest;

import java.util.Map;

/**
 * A batch step run for each account, with the actions registered for that account by process.
 */
public interface ProcessorAccountBatchCommand {

	void execute(GeneralRequest pGeneralRequest, Map<String, BatchActionBean> pActions) throws Exception;
}
