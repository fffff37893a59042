// Stand-in for the search engine's Java client (see README): the neighbour keywords of one
// recommend result, most shared feedback first.
package com.seldatix.ir.common.msg.protocol.result;

import java.io.Serializable;

public class CFRecommendItem implements Serializable {

	private final NeighborKeyResult[] neighborResult;

	public CFRecommendItem(NeighborKeyResult[] neighborResult) {
		this.neighborResult = neighborResult;
	}

	public NeighborKeyResult[] getNeighborResult() {
		return neighborResult;
	}
}
