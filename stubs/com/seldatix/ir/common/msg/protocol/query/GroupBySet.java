// Stand-in for the search engine's Java client (see README): one group count over the hits.
// Option 81 orders by id, -111 by count; on GROUP_ALL, 32 and 47 give the minimum and the maximum
// of the numeric field named last.
package com.seldatix.ir.common.msg.protocol.query;

import java.io.Serializable;

public class GroupBySet implements Serializable {

	public final String field;
	public final byte option;
	public final String order;
	public final String rangeField;

	public GroupBySet(String field, byte option, String order) {
		this(field, option, order, "", null);
	}

	public GroupBySet(String field, byte option, String order, String unused, String rangeField) {
		this.field = field;
		this.option = option;
		this.order = order;
		this.rangeField = rangeField;
	}
}
