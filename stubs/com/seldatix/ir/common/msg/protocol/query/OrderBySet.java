// Stand-in for the search engine's Java client (see README): one sort key. The option byte is
// kept but not used.
package com.seldatix.ir.common.msg.protocol.query;

import java.io.Serializable;

public class OrderBySet implements Serializable {

	public final boolean descending;
	public final String field;
	public final byte option;

	public OrderBySet(boolean descending, String field, byte option) {
		this.descending = descending;
		this.field = field;
		this.option = option;
	}
}
