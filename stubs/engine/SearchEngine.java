// Stand-in for the search engine server (see README). It listens on 127.0.0.1 at the port given
// on its command line, loads its collections from a JSON data file, and answers the client
// stand-in over TCP: a QuerySet gets a ResultSet computed from the data and the query (or -2 when
// a query names an unknown collection, -3 when its where list is malformed), a FeedbackLog is kept
// in memory and gets 0.
//
//   java -cp "target/classes:target/lib/*" engine.SearchEngine 5555 stubs/sample-data.json
package engine;

import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendItem;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResult;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResultSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.NeighborKeyResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;

import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.simple.parser.JSONParser;

public class SearchEngine {

	// code answered when a query names a collection the engine does not hold
	public static final int UNKNOWN_COLLECTION = -2;
	// code answered when a where list does not alternate conditions (or groups) with operators
	public static final int MALFORMED_WHERE = -3;

	private record Hit(Map<String, Object> doc, int weight) {}

	private final Map<String, List<Map<String, Object>>> collections;
	private final List<FeedbackLog> feedbackLogs = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public SearchEngine(String dataFile) throws Exception {
		try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
			collections = (Map<String, List<Map<String, Object>>>)new JSONParser().parse(reader);
		}
	}

	public static void main(String[] args) throws Exception {
		SearchEngine engine = new SearchEngine(args[1]);
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("search engine stand-in listening on 127.0.0.1:" + server.getLocalPort());
		engine.serve(server);
	}

	/** Answers each connection on server, one message a connection, until the socket closes. */
	public void serve(ServerSocket server) throws Exception {
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> {
				try (socket) {
					Object message = new ObjectInputStream(socket.getInputStream()).readObject();
					ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
					out.writeObject(answer(message));
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
		}
	}

	synchronized Object answer(Object message) {
		if (message instanceof FeedbackLog) {
			feedbackLogs.add((FeedbackLog)message);
			return 0;
		}
		List<Query> queries = ((QuerySet)message).queries;
		Result[] results = new Result[queries.size()];
		for (int i = 0; i < results.length; i++) {
			if (!collections.containsKey(queries.get(i).from)) {
				return UNKNOWN_COLLECTION;
			}
			if (!wellFormed(queries.get(i).where)) {
				return MALFORMED_WHERE;
			}
			results[i] = search(queries.get(i));
		}
		return new ResultSet(results);
	}

	private Result search(Query query) {
		WhereSet[] where = (query.where == null) ? new WhereSet[0] : query.where;
		List<Hit> hits = new ArrayList<>();
		for (Map<String, Object> doc : collections.get(query.from)) {
			if (holds(doc, where, new int[1]) && inRanges(doc, query.filter)) {
				int weight = 0;
				for (WhereSet w : where) {
					weight += (w.field != null && w.weight > 0 && meets(doc, w)) ? w.weight : 0;
				}
				hits.add(new Hit(doc, weight));
			}
		}
		GroupResult[] groups = new GroupResult[(query.groupBy == null) ? 0 : query.groupBy.length];
		for (int g = 0; g < groups.length; g++) {
			groups[g] = group(hits, query.groupBy[g]);
		}
		if (query.orderBy != null) {
			for (int o = query.orderBy.length - 1; o >= 0; o--) {
				hits.sort(order(query.orderBy[o]));
			}
		}

		List<String> highlighted = new ArrayList<>();
		for (WhereSet w : where) {
			if (w.field != null && w.weight > 0) {
				highlighted.addAll(terms(w.values));
			}
		}
		SelectSet[] select = (query.select == null) ? new SelectSet[0] : query.select;
		int from = Math.max(0, query.resultFrom);
		int to = Math.min(query.resultTo, hits.size() - 1);
		String[][] rows = new String[Math.max(0, to - from + 1)][select.length];
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < select.length; c++) {
				String value = text(hits.get(from + r).doc(), select[c].field);
				rows[r][c] = (select[c].option == 18)
						? highlight(value, select[c].length, highlighted, query.startTag, query.endTag) : value;
			}
		}

		Map<String, String> values = new HashMap<>();
		if ("typo".equals(query.resultModifier)) {
			values.put("typo-result", Hangul.fromKeys(query.values.getOrDefault("typo-parameters", "")));
		}
		CFRecommendResultSet neighbours = query.cfRecommendQuery ? neighbours(query) : null;
		return new Result(rows, hits.size(), groups, neighbours, values);
	}

	/**
	 * True when the where list is empty, or when conditions and non-empty groups (9 ... 10)
	 * alternate with the operators 5, 6 and 7, starting and ending with a condition or group.
	 */
	private static boolean wellFormed(WhereSet[] where) {
		if (where == null || where.length == 0) {
			return true;
		}
		int depth = 0;
		boolean afterOperand = false;
		for (WhereSet w : where) {
			boolean condition = w.field != null;
			if (condition || w.operator == 9) {
				if (afterOperand) {
					return false;
				}
				afterOperand = condition;
				depth += condition ? 0 : 1;
			} else if (!afterOperand || (w.operator == 10 && --depth < 0)) {
				return false;
			} else {
				afterOperand = w.operator == 10;
			}
		}
		return depth == 0 && afterOperand;
	}

	/** Reads the where list from pos, left to right with no precedence, up to a closing 10. */
	private boolean holds(Map<String, Object> doc, WhereSet[] where, int[] pos) {
		Boolean held = null;
		int operator = 5;
		while (pos[0] < where.length) {
			WhereSet w = where[pos[0]++];
			boolean value;
			if (w.field == null && w.operator == 10) {
				break;
			} else if (w.field == null && w.operator == 9) {
				value = holds(doc, where, pos);
			} else if (w.field == null) {
				operator = w.operator;
				continue;
			} else {
				value = meets(doc, w);
			}
			if (operator == 7) {
				value = !value;
			}
			held = (held == null) ? value : (operator == 6) ? (held || value) : (held && value);
			operator = 5;
		}
		return held == null || held;
	}

	private static boolean meets(Map<String, Object> doc, WhereSet w) {
		Set<String> tokens = new LinkedHashSet<>(terms(values(doc, w.field).toArray(new String[0])));
		List<String> terms = terms(w.values);
		if (w.op == 1) {
			return !terms.isEmpty() && tokens.containsAll(terms);
		}
		return w.op == 2 && terms.stream().anyMatch(tokens::contains);
	}

	private static boolean inRanges(Map<String, Object> doc, FilterSet[] filters) {
		for (int f = 0; filters != null && f < filters.length; f++) {
			Double value = number(text(doc, filters[f].field));
			boolean inRange = false;
			for (int b = 0; value != null && b + 1 < filters[f].bounds.length; b += 2) {
				Double low = number(filters[f].bounds[b]);
				Double high = number(filters[f].bounds[b + 1]);
				inRange |= low != null && high != null && low <= value && value <= high;
			}
			if (!inRange) {
				return false;
			}
		}
		return true;
	}

	private static Comparator<Hit> order(OrderBySet orderBy) {
		Comparator<Hit> order = (a, b) -> {
			if (orderBy.field.equals("WEIGHT")) {
				return Integer.compare(a.weight(), b.weight());
			}
			String x = text(a.doc(), orderBy.field);
			String y = text(b.doc(), orderBy.field);
			Double numberX = number(x);
			Double numberY = number(y);
			return (numberX != null && numberY != null) ? Double.compare(numberX, numberY) : x.compareTo(y);
		};
		return orderBy.descending ? order.reversed() : order;
	}

	private static GroupResult group(List<Hit> hits, GroupBySet groupBy) {
		if (groupBy.field.equals("GROUP_ALL") && (groupBy.option == 32 || groupBy.option == 47)) {
			String best = null;
			Double bestNumber = null;
			for (Hit hit : hits) {
				String value = text(hit.doc(), groupBy.rangeField);
				Double number = number(value);
				if (number != null && (bestNumber == null || (groupBy.option == 32) == (number < bestNumber))) {
					best = value;
					bestNumber = number;
				}
			}
			return (best == null) ? new GroupResult(new String[0], new String[0])
					: new GroupResult(new String[] {groupBy.rangeField}, new String[] {best});
		}
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (Hit hit : hits) {
			for (String id : values(hit.doc(), groupBy.field)) {
				counts.merge(id, 1, Integer::sum);
			}
		}
		List<String> ids = new ArrayList<>(counts.keySet());
		Comparator<String> order = (groupBy.option == 81) ? Comparator.naturalOrder() : Comparator.comparing(counts::get);
		ids.sort("DESC".equals(groupBy.order) ? order.reversed() : order);
		String[] values = new String[ids.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(counts.get(ids.get(i)));
		}
		return new GroupResult(ids.toArray(new String[0]), values);
	}

	/** Other keywords with feedback on the same docs of the collection, most shared docs first. */
	private CFRecommendResultSet neighbours(Query query) {
		String keyword = (query.cfRecommend == null) ? null : query.cfRecommend.keyword;
		Map<String, Set<String>> docsByKeyword = new LinkedHashMap<>();
		for (FeedbackLog log : feedbackLogs) {
			if (log.collection.equals(query.from)) {
				docsByKeyword.computeIfAbsent(log.keyword, k -> new LinkedHashSet<>()).add(log.docId);
			}
		}
		Set<String> docs = docsByKeyword.getOrDefault(keyword, Set.of());
		Map<String, Integer> shared = new LinkedHashMap<>();
		docsByKeyword.forEach((other, otherDocs) -> {
			int count = (int)otherDocs.stream().filter(docs::contains).count();
			if (!other.equals(keyword) && count > 0) {
				shared.put(other, count);
			}
		});
		List<String> found = new ArrayList<>(shared.keySet());
		found.sort(Comparator.comparing(shared::get).reversed());
		if (found.isEmpty()) {
			return new CFRecommendResultSet(new CFRecommendResult[0]);
		}
		NeighborKeyResult[] neighbours = found.stream().limit(query.cfRecommend.neighborCutOff)
				.map(NeighborKeyResult::new).toArray(NeighborKeyResult[]::new);
		return new CFRecommendResultSet(new CFRecommendResult[] {new CFRecommendResult(new CFRecommendItem(neighbours))});
	}

	/** Wraps each case-insensitive occurrence of a term in the tags, after cutting value to length. */
	private static String highlight(String value, int length, List<String> terms, String startTag, String endTag) {
		if (length > 0 && value.length() > length) {
			value = value.substring(0, length);
		}
		String lower = value.toLowerCase(Locale.ROOT);
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < value.length()) {
			String longest = "";
			for (String term : terms) {
				if (term.length() > longest.length() && lower.startsWith(term, i)) {
					longest = term;
				}
			}
			if (longest.isEmpty()) {
				out.append(value.charAt(i++));
			} else {
				out.append(startTag).append(value, i, i + longest.length()).append(endTag);
				i += longest.length();
			}
		}
		return out.toString();
	}

	/** The field's value: a string, or each element of an array; none when the doc lacks it. */
	private static List<String> values(Map<String, Object> doc, String field) {
		Object value = doc.get(field);
		List<String> values = new ArrayList<>();
		if (value instanceof List) {
			((List<?>)value).forEach(v -> values.add(String.valueOf(v)));
		} else if (value != null) {
			values.add(value.toString());
		}
		return values;
	}

	/** The value as stored, array elements joined by a tab, "" when missing. */
	private static String text(Map<String, Object> doc, String field) {
		return String.join("\t", values(doc, field));
	}

	/** The lower-case white-space terms of the strings. */
	private static List<String> terms(String[] strings) {
		List<String> terms = new ArrayList<>();
		for (String s : strings) {
			for (String term : s.toLowerCase(Locale.ROOT).split("\\s+")) {
				if (!term.isEmpty()) {
					terms.add(term);
				}
			}
		}
		return terms;
	}

	private static Double number(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
