// Stand-in for the platform's query command: the host runs execute with the request.
package com.torravio.processor.query;

import com.torravio.dto.management.Detail;

import java.io.Serializable;

public abstract class QueryCommand implements Serializable {

	public abstract Detail execute(Detail pDetail) throws Exception;
}
