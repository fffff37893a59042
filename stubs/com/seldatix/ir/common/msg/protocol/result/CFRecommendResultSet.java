// Stand-in for the search engine's Java client (see README): the neighbour keyword results of a
// query that asked for them.
package com.seldatix.ir.common.msg.protocol.result;

import java.io.Serializable;

public class CFRecommendResultSet implements Serializable {

	private final CFRecommendResult[] resultList;

	public CFRecommendResultSet(CFRecommendResult[] resultList) {
		this.resultList = resultList;
	}

	public int getResultSize() {
		return resultList.length;
	}

	public CFRecommendResult[] getResultList() {
		return resultList;
	}
}
