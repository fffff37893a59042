// Stand-in for the search engine's Java client (see README): the engine's answer, one Result per
// query of the request.
package com.seldatix.ir.common.msg.protocol.result;

import java.io.Serializable;

public class ResultSet implements Serializable {

	private final Result[] resultList;

	public ResultSet(Result[] resultList) {
		this.resultList = resultList;
	}

	public Result[] getResultList() {
		return resultList;
	}
}
