// Stand-in for the search engine's Java client (see README): one neighbour keyword result.
package com.seldatix.ir.common.msg.protocol.result;

import java.io.Serializable;

public class CFRecommendResult implements Serializable {

	private final CFRecommendItem recommendItem;

	public CFRecommendResult(CFRecommendItem recommendItem) {
		this.recommendItem = recommendItem;
	}

	public CFRecommendItem getRecommendItem() {
		return recommendItem;
	}
}
