// Stand-in for the search engine's Java client (see README): the entries of one group, each an id
// with its value (a count, or a minimum or maximum).
package com.seldatix.ir.common.msg.protocol.result;

import java.io.Serializable;

public class GroupResult implements Serializable {

	private final String[] ids;
	private final String[] values;

	public GroupResult(String[] ids, String[] values) {
		this.ids = ids;
		this.values = values;
	}

	public int groupResultSize() {
		return ids.length;
	}

	public char[] getId(int k) {
		return ids[k].toCharArray();
	}

	public char[] getValue(int k) {
		return values[k].toCharArray();
	}
}
