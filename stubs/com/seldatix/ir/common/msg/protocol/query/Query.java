// Stand-in for the search engine's Java client (see README): a plain holder of one query. The
// search, thesaurus, debug, print and log settings are kept but not acted on.
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Query implements Serializable {

	public final String startTag;
	public final String endTag;
	public String from;
	public SelectSet[] select;
	public WhereSet[] where;
	public OrderBySet[] orderBy;
	public FilterSet[] filter;
	public GroupBySet[] groupBy;
	public int resultFrom;
	public int resultTo;
	public String resultModifier;
	public final Map<String, String> values = new HashMap<>();
	public boolean cfRecommendQuery;
	public CFRecommendReq cfRecommend;
	public int searchOption;
	public int thesaurusOption;
	public boolean debug;
	public boolean printQuery;
	public boolean loggable;
	public char[] logKeyword;
	public String searchKeyword;

	public Query() {
		this("", "");
	}

	public Query(String startTag, String endTag) {
		this.startTag = startTag;
		this.endTag = endTag;
	}

	public void setFrom(String from) { this.from = from; }
	public void setSelect(SelectSet[] select) { this.select = select; }
	public void setWhere(WhereSet[] where) { this.where = where; }
	public void setOrderby(OrderBySet[] orderBy) { this.orderBy = orderBy; }
	public void setFilter(FilterSet[] filter) { this.filter = filter; }
	public void setGroupBy(GroupBySet[] groupBy) { this.groupBy = groupBy; }
	public void setResultModifier(String resultModifier) { this.resultModifier = resultModifier; }
	public void setValue(String name, String value) { values.put(name, value); }
	public void setCFRecommendQuery(boolean cfRecommendQuery) { this.cfRecommendQuery = cfRecommendQuery; }
	public void setCFRecommend(CFRecommendReq cfRecommend) { this.cfRecommend = cfRecommend; }
	public void setSearchOption(int searchOption) { this.searchOption = searchOption; }
	public void setThesaurusOption(int thesaurusOption) { this.thesaurusOption = thesaurusOption; }
	public void setDebug(boolean debug) { this.debug = debug; }
	public void setPrintQuery(boolean printQuery) { this.printQuery = printQuery; }
	public void setLoggable(boolean loggable) { this.loggable = loggable; }
	public void setLogKeyword(char[] logKeyword) { this.logKeyword = logKeyword; }
	public void setSearchKeyword(String searchKeyword) { this.searchKeyword = searchKeyword; }

	// from and to are zero-based row numbers, both included
	public void setResult(int from, int to) {
		this.resultFrom = from;
		this.resultTo = to;
	}

	public SelectSet[] getSelectFields() {
		return select;
	}
}
