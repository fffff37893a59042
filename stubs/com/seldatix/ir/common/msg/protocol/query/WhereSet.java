// Stand-in for the search engine's Java client (see README): either an operator entry (5 AND, 6 OR,
// 7 AND NOT, 9 opens a group, 10 closes it) or a condition on a field (op 1 all terms, op 2 any).
package com.seldatix.ir.common.msg.protocol.query;

import java.io.Serializable;

public class WhereSet implements Serializable {

	public final byte operator;
	public final String field;
	public final byte op;
	public final String[] values;
	public final int weight;

	public WhereSet(byte operator) {
		this(operator, null, (byte)0, null, 0);
	}

	public WhereSet(String field, byte op, String value) {
		this((byte)0, field, op, new String[] {value}, 0);
	}

	public WhereSet(String field, byte op, String value, int weight) {
		this((byte)0, field, op, new String[] {value}, weight);
	}

	public WhereSet(String field, byte op, String[] values) {
		this((byte)0, field, op, values, 0);
	}

	private WhereSet(byte operator, String field, byte op, String[] values, int weight) {
		this.operator = operator;
		this.field = field;
		this.op = op;
		this.values = values;
		this.weight = weight;
	}
}
