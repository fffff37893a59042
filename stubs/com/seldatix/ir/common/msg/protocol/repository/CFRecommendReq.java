// Stand-in for the search engine's Java client (see README): a plain holder of the keyword whose
// neighbour keywords a query asks for.
package com.seldatix.ir.common.msg.protocol.repository;

import java.io.Serializable;

public class CFRecommendReq implements Serializable {

	public String keyword;
	public int neighborCutOff;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setNeighborCutOff(int neighborCutOff) {
		this.neighborCutOff = neighborCutOff;
	}
}
