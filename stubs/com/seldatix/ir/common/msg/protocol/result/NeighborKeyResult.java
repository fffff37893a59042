// Stand-in for the search engine's Java client (see README): one neighbour keyword.
package com.seldatix.ir.common.msg.protocol.result;

import java.io.Serializable;

public class NeighborKeyResult implements Serializable {

	private final String recommendKeyword;

	public NeighborKeyResult(String recommendKeyword) {
		this.recommendKeyword = recommendKeyword;
	}

	public char[] getRecommendKeyword() {
		return recommendKeyword.toCharArray();
	}
}
