// Stand-in for the search engine's Java client (see README): one selected column. Option 18
// highlights the value, cut first to length when length is above 0.
package com.seldatix.ir.common.msg.protocol.query;

import java.io.Serializable;

public class SelectSet implements Serializable {

	public final String field;
	public final byte option;
	public final int length;

	public SelectSet(String field) {
		this(field, (byte)0, 0);
	}

	public SelectSet(String field, byte option) {
		this(field, option, 0);
	}

	public SelectSet(String field, byte option, int length) {
		this.field = field;
		this.option = option;
		this.length = length;
	}

	public char[] getField() {
		return field.toCharArray();
	}
}
