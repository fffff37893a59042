// Stand-in for the search engine's Java client (see README): a numeric range filter whose bounds
// come in inclusive pairs.
package com.seldatix.ir.common.msg.protocol.query;

import java.io.Serializable;

public class FilterSet implements Serializable {

	public final byte option;
	public final String field;
	public final String[] bounds;

	public FilterSet(byte option, String field, String[] bounds) {
		this.option = option;
		this.field = field;
		this.bounds = bounds;
	}
}
