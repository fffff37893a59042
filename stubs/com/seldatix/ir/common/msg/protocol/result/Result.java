// Stand-in for the search engine's Java client (see README): a plain holder of one query's rows,
// hit total, group results, neighbour keywords and named values. Result() is the empty one.
package com.seldatix.ir.common.msg.protocol.result;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Result implements Serializable {

	private final String[][] rows;
	private final int totalSize;
	private final GroupResult[] groupResults;
	private final CFRecommendResultSet cfRecommendResultSet;
	private final Map<String, String> values;

	public Result() {
		this(new String[0][], 0, new GroupResult[0], null, new HashMap<>());
	}

	public Result(String[][] rows, int totalSize, GroupResult[] groupResults,
			CFRecommendResultSet cfRecommendResultSet, Map<String, String> values) {
		this.rows = rows;
		this.totalSize = totalSize;
		this.groupResults = groupResults;
		this.cfRecommendResultSet = cfRecommendResultSet;
		this.values = values;
	}

	public int getRealSize() {
		return rows.length;
	}

	public int getNumField() {
		return rows.length == 0 ? 0 : rows[0].length;
	}

	public char[] getResult(int row, int col) {
		return rows[row][col].toCharArray();
	}

	public int getTotalSize() {
		return totalSize;
	}

	public int getGroupResultSize() {
		return groupResults.length;
	}

	public GroupResult[] getGroupResults() {
		return groupResults;
	}

	public CFRecommendResultSet getCFRecommendResultSet() {
		return cfRecommendResultSet;
	}

	public String getValue(String name) {
		return values.getOrDefault(name, "");
	}
}
