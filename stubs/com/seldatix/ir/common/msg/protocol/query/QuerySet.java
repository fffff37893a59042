// Stand-in for the search engine's Java client (see README): a plain holder of the queries sent
// in one request.
package com.seldatix.ir.common.msg.protocol.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuerySet implements Serializable {

	public final List<Query> queries = new ArrayList<>();

	public QuerySet(int count) {
	}

	public void addQuery(Query query) {
		queries.add(query);
	}
}
