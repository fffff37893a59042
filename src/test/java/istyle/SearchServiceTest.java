/*
 * Tests SearchService end to end against the engine StandInEngine starts. It also tests the query
 * builders getWhereSets, filterSet, getOrderBySets and getGroupBySets, and the string helpers,
 * directly, by inspecting the WhereSet, FilterSet, OrderBySet and GroupBySet objects they build.
 * The helpers list, tree and where turn results into row lists, sorted path lines and readable
 * text, so each check fits in one assertion; the other test classes reuse list. The failure paths
 * run against a port where nothing listens and against one that closes every connection.
 */
package istyle;

import static istyle.StandInEngine.settings;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

class SearchServiceTest {

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Object json, String key) {
		// The cast is unchecked. A missing key gives null, and a list holding something other than
		// maps only fails at the point where a row is used.
		return (List<Map<String, Object>>)((Map<?, ?>)json).get(key);
	}

	@Test
	void getGoodsListMapsTheInStockHitsAndAppendsThePagingEntry() {
		// Three goods match the keyword, but only the two in stock become rows. getGoodsList then
		// appends a paging map as the last row, so there are 3 rows while totalCount is 2.
		JSONObject json = SearchService.getGoodsList(settings("keyword", "nike"));

		List<Map<String, Object>> rows = list(json, "response");
		assertEquals(3, rows.size());
		Map<String, Object> first = rows.get(0);
		assertEquals("G1001", first.get("goodsCd"));
		assertEquals("Y", first.get("adFlag"));
		// Colour chips come back as CODE:#hex pairs joined by commas, and benefits and videos are
		// joined by commas too.
		assertEquals("GR:#808080,BK:#000000", first.get("colorChips"));
		assertEquals("g1001_m.mp4,g1001_s.mp4", first.get("videos"));
		assertEquals("C01", first.get("colorCd"));
		assertEquals("99000", first.get("currPrice"));
		assertEquals("New arrival,Free shipping", first.get("benefits"));
		assertEquals("G1002", rows.get(1).get("goodsCd"));
		assertEquals("N", rows.get(1).get("adFlag"));
		assertEquals("g1002_m.mp4", rows.get(1).get("videos"));
		// With neither pageNo nor pageSize in the settings, the paging row shows the defaults, 1
		// and 50.
		assertEquals(Map.of("pageNo", 1, "pageSize", 50), rows.get(2));
		// the out-of-stock G1003 matches the keyword but is left out
		assertEquals(2, json.get("totalCount"));
		assertEquals(1, json.get("returnCode"));
		// The recommend key is left out when nothing is recommended for the keyword.
		assertFalse(json.containsKey("recommend"));
	}

	@Test
	void getGoodsListPagesSortsFiltersAndPricesByDevice() {
		// REVIEW sorts by review count, and pageSize 1 puts the second hit alone on page 2. Its
		// currPrice is 97000, not 99000, because frontGb M selects that device's price. totalCount
		// still counts every hit, not just the page.
		JSONObject page = SearchService.getGoodsList(settings("keyword", "nike", "sortingType", "REVIEW",
				"pageNo", 2, "pageSize", 1, "frontGb", "M"));
		List<Map<String, Object>> rows = list(page, "response");
		assertEquals(List.of("G1001", "97000"), List.of(rows.get(0).get("goodsCd"), rows.get(0).get("currPrice")));
		assertEquals(Map.of("pageNo", 2, "pageSize", 1), rows.get(1));
		assertEquals(2, page.get("totalCount"));

		// priceArr entries are "low,high" strings. With frontGb M the range is checked against the
		// same price the rows show, so only G1002, at 78000, stays under 90000.
		JSONObject cheap = SearchService.getGoodsList(settings("keyword", "nike", "frontGb", "M",
				"priceArr", List.of("0,90000")));
		assertEquals("G1002", list(cheap, "response").get(0).get("goodsCd"));
		assertEquals(1, cheap.get("totalCount"));
	}

	@Test
	void getGoodsListTakesFacetsWithoutAKeywordAndSkipsEmptyLists() {
		// Without a keyword, a single facet is enough to search on. Size values take the code|name
		// form that the filter rows use.
		JSONObject sized = SearchService.getGoodsList(settings("sizeArr", List.of("S260|260")));
		assertEquals(1, sized.get("returnCode"));
		assertEquals(2, sized.get("totalCount"));

		// Empty facet lists add no conditions, so the result matches the keyword-only search with
		// its total of 2.
		JSONObject empty = SearchService.getGoodsList(settings("keyword", "nike", "brandGroupArr", List.of(),
				"sizeArr", List.of(), "colorArr", List.of()));
		assertEquals(1, empty.get("returnCode"));
		assertEquals(2, empty.get("totalCount"));
	}

	@Test
	void getFilterListCountsTheFacetsOfTheHits() {
		// Facet rows are expected in the order brand, size, price, age, season, colour, benefit.
		// Price has exactly two rows, the lowest and the highest price among the hits, here 79000
		// and 99000.
		JSONObject json = SearchService.getFilterList(settings("keyword", "nike", "frontGb", "P"));

		List<String> facets = new ArrayList<>();
		for (Map<String, Object> row : list(json, "response")) {
			// Each row is flattened to group:code:name. A row without a name shows as null in the
			// flattened text.
			facets.add(row.get("filterGb") + ":" + row.get("filterCd") + ":" + row.get("filterNm"));
		}
		assertEquals(List.of("BRAND:12:NIKE", "SIZE:S250|250:250", "SIZE:S260|260:260", "SIZE:S270|270:270",
				"PRICE:79000:79000", "PRICE:99000:99000", "AGE:20:20s", "AGE:30:30s",
				"SEASON:SS:Spring/Summer", "SEASON:FW:Fall/Winter", "COLOR:GR:#808080", "COLOR:BK:#000000",
				"COLOR:WH:#FFFFFF", "BENEFIT:FREE:Free shipping", "BENEFIT:NEW:New arrival"), facets);
		assertEquals(1, json.get("returnCode"));
	}

	@Test
	void getFilterListSkipsEmptyAgesSeasonsAndBenefitsAndKeepsUnknownColoursWithoutAName() {
		// settings() alone searches all goods, which brings in the goods with empty ages, seasons
		// and benefits.
		List<Map<String, Object>> rows = list(SearchService.getFilterList(settings()), "response");

		// G1003, G3002 and the gift card G9001 have an empty age, and G9001 an empty season and benefit
		assertTrue(rows.stream().noneMatch(row -> "".equals(row.get("filterCd"))));
		Map<String, Object> unknown = rows.stream().filter(row -> "ZZ".equals(row.get("filterCd"))).findFirst().get();
		assertEquals("COLOR", unknown.get("filterGb"));
		// A colour code that colorConvert does not know still gives a COLOR row, but that row has
		// no filterNm key.
		assertFalse(unknown.containsKey("filterNm"));
		// without frontGb the price range is read from FILTER_CURR_PRICE over all goods
		assertTrue(rows.stream().anyMatch(row -> "PRICE".equals(row.get("filterGb")) && "29000".equals(row.get("filterCd"))));
	}

	/** Flattens the category tree to "path:leafYn" lines. */
	static TreeSet<String> tree(List<Map<String, Object>> rows, int level, String path) {
		// A TreeSet sorts the lines and drops duplicates, so the comparison does not depend on the
		// order of sibling nodes.
		TreeSet<String> lines = new TreeSet<>();
		for (Map<String, Object> row : rows) {
			// A node's label is its name and number from the keys for the current level, joined by
			// an underscore and put after the parent path. For example, the level 2 row Coat/11
			// under Outer_1 gives Outer_1>Coat_11.
			String node = path + row.get("cate" + level + "Nm") + "_" + row.get("cate" + level + "No");
			lines.add(node + ":" + row.get("leafYn"));
			// Children sit under the list key of the next level. A row without that key is a leaf,
			// so the recursion stops there.
			if (row.containsKey("cate" + (level + 1) + "List")) {
				lines.addAll(tree(list(row, "cate" + (level + 1) + "List"), level + 1, node + ">"));
			}
		}
		return lines;
	}

	@Test
	void getCategoryGoodsListBuildsTheFourLevelTree() {
		// the gift card G9001 has empty category ids, which are left out
		JSONObject json = SearchService.getCategoryGoodsList(settings());

		// A branch may end at any level. Bag stops at level 1 and Jacket at level 2, and only the
		// last node of each branch has leafYn Y.
		assertEquals(new TreeSet<>(List.of("Bag_3:Y", "Outer_1:N", "Outer_1>Coat_11:N", "Outer_1>Coat_11>Long_111:N",
				"Outer_1>Coat_11>Long_111>Wool_1111:Y", "Outer_1>Jacket_12:Y", "Shoes_2:N", "Shoes_2>Sneakers_21:N",
				"Shoes_2>Sneakers_21>Court_212:N", "Shoes_2>Sneakers_21>Court_212>Tennis_2121:Y",
				"Shoes_2>Sneakers_21>Running_211:N", "Shoes_2>Sneakers_21>Running_211>Road_2111:Y")),
				tree(list(json, "response"), 1, ""));
		assertEquals(1, json.get("returnCode"));
	}

	@Test
	void getCategoryGoodsListKeepsCate1NoAndTakesBrandCategoriesWhenDefaultCateYnIsN() {
		// With cate1No 1, only category 1 and its subtree are kept.
		assertEquals(new TreeSet<>(List.of("Outer_1:N", "Outer_1>Coat_11:N", "Outer_1>Coat_11>Long_111:N",
				"Outer_1>Coat_11>Long_111>Wool_1111:Y", "Outer_1>Jacket_12:Y")),
				tree(list(SearchService.getCategoryGoodsList(settings("cate1No", 1)), "response"), 1, ""));

		// defaultCateYn N switches to the brand category groups, so the same goods are arranged
		// under different category names and numbers.
		TreeSet<String> brandTree = tree(list(SearchService.getCategoryGoodsList(
				settings("keyword", "court", "defaultCateYn", "N")), "response"), 1, "");
		assertEquals(new TreeSet<>(List.of("Lifestyle_82:N", "Lifestyle_82>Court_821:N",
				"Lifestyle_82>Court_821>Classic_8211:N", "Lifestyle_82>Court_821>Classic_8211>Low_82111:Y")), brandTree);
	}

	@Test
	void feedbackOnTheSameGoodsMakesEachKeywordRecommendTheOther() throws Exception {
		// feedbackLog returns 0 once the engine has accepted the feedback. Both keywords name the
		// same goods code as dq_id.
		assertEquals(0, SearchService.feedbackLog(settings("keyword", "stan", "dq_id", "G2002")));
		assertEquals(0, SearchService.feedbackLog(settings("keyword", "smith", "dq_id", "G2002")));

		// Because each keyword led to the same goods, each one is recommended on the other's
		// search. The engine is started once per run, so this feedback stays in place for every
		// later test.
		assertEquals(List.of(Map.of("keyword", "smith")), SearchService.getGoodsList(settings("keyword", "stan")).get("recommend"));
		assertEquals(List.of(Map.of("keyword", "stan")), SearchService.getGoodsList(settings("keyword", "smith")).get("recommend"));
	}

	@Test
	void feedbackLogGivesMinusOneWithoutDqIdOrEngine() throws Exception {
		// A missing dq_id gives -1, the same code an engine that does not answer gives.
		assertEquals(-1, SearchService.feedbackLog(settings("keyword", "nike")));
		assertEquals(-1, SearchService.feedbackLog(settings("keyword", "nike", "dq_id", "G1001",
				"adminPort", StandInEngine.deadPort())));
	}

	@Test
	void jobsAgainstAPortWhereNothingListensGiveANegativeCodeAndNoRows() throws Exception {
		// deadPort closes its socket before it returns, so nothing listens on that port.
		int deadPort = StandInEngine.deadPort();

		JSONObject filters = SearchService.getFilterList(settings("adminPort", deadPort));
		// Only a negative code is required here, not any particular value.
		assertTrue((int)filters.get("returnCode") < 0);
		assertEquals(List.of(), filters.get("response"));

		JSONObject goods = SearchService.getGoodsList(settings("keyword", "nike", "adminPort", deadPort));
		assertTrue((int)goods.get("returnCode") < 0);
		// Even when the request fails, getGoodsList appends the paging row, and totalCount falls
		// to 0.
		assertEquals(List.of(Map.of("pageNo", 1, "pageSize", 50)), goods.get("response"));
		assertEquals(0, goods.get("totalCount"));
	}

	@Test
	void jobsWhoseAnswerBreaksOffGiveMinusOneAndNoRows() throws Exception {
		// brokenPort accepts each connection and closes it at once. The request connects, but its
		// answer breaks off, and each job is expected to give -1 with no rows.
		int brokenPort = StandInEngine.brokenPort();

		JSONObject goods = SearchService.getGoodsList(settings("keyword", "nike", "adminPort", brokenPort));
		assertEquals(-1, goods.get("returnCode"));
		assertEquals(0, goods.get("totalCount"));
		JSONObject filters = SearchService.getFilterList(settings("adminPort", brokenPort));
		assertEquals(-1, filters.get("returnCode"));
		assertEquals(List.of(), filters.get("response"));
		JSONObject categories = SearchService.getCategoryGoodsList(settings("adminPort", brokenPort));
		assertEquals(-1, categories.get("returnCode"));
		assertEquals(List.of(), categories.get("response"));
	}

	/** Renders a where list: conditions as FIELD=value^weight, operators as AND, OR, NOT, ( and ). */
	static String where(WhereSet[] whereSets) {
		List<String> parts = new ArrayList<>();
		for (WhereSet w : whereSets) {
			if (w.field == null) {
				// An operator code missing from this map gives null, and String.join then prints
				// it as the text null.
				parts.add(Map.of(5, "AND", 6, "OR", 7, "NOT", 9, "(", 10, ")").get((int)w.operator));
			} else {
				// Values are joined by commas. The weight is printed only when it is positive, and
				// a trailing ? marks op 2.
				parts.add(w.field + "=" + String.join(",", w.values) + (w.weight > 0 ? "^" + w.weight : "") + (w.op == 2 ? "?" : ""));
			}
		}
		return String.join(" ", parts);
	}

	@Test
	void getWhereSetsByTypeAndSettings() {
		// The keyword block ORs every searched field with its own weight, excludes zero stock, and
		// comes first for every type.
		String keywordBlock = "( IDX_GOODS_NM=nike^1000 OR IDX_GOODS_NM_BI=nike^500 OR IDX_BRAND_GROUP_KNM=nike^300"
				+ " OR IDX_BRAND_GROUP_ENM=nike^300 OR IDX_CATE4_KO=nike^200 OR IDX_GOODS_CD_WS=nike^2000"
				+ " OR IDX_TOTAL=nike^1 OR IDX_AD_KEYWORD=nike^9999 NOT IDX_STOCK_QTY=0 )";
		Map<String, Object> param = settings("keyword", "nike", "cate1No", 2, "cate2No", 21,
				"brandGroupNo", 56, "brandGroupArr", List.of("12", "34"), "sizeArr", List.of("S250|250"),
				"colorArr", List.of("GR", "BK"), "unisex", "U");

		// Type search appends, in this order, the category numbers, the brand list, sizes, colours
		// and sex. Each list becomes its own parenthesised OR group, joined to the rest by AND.
		assertEquals(keywordBlock + " AND IDX_CATE1=2 AND IDX_CATE2=21"
				+ " AND ( IDX_BRAND_GROUP_NO=12 OR IDX_BRAND_GROUP_NO=34 )"
				+ " AND ( IDX_SIZE_NM=S250|250 ) AND ( IDX_COLOR_CD=GR OR IDX_COLOR_CD=BK ) AND ( IDX_SEX_GB=U )",
				where(SearchService.getWhereSets(param, "search")));
		// Type filter keeps only the keyword, categories and brands, so the size, colour and sex
		// choices do not narrow the facet counts.
		assertEquals(keywordBlock + " AND IDX_CATE1=2 AND IDX_CATE2=21"
				+ " AND ( IDX_BRAND_GROUP_NO=12 OR IDX_BRAND_GROUP_NO=34 )",
				where(SearchService.getWhereSets(param, "filter")));
		// Any other type, here the empty string, gives the keyword block alone.
		assertEquals(keywordBlock, where(SearchService.getWhereSets(param, "")));

		// an empty brand list falls back to brandGroupNo; with nothing before it, no AND leads
		assertEquals("( IDX_BRAND_GROUP_NO=56 ) AND ( IDX_FORMAL_GB=G009_20 AND IDX_SELF_GOODS_YN=Y )",
				where(SearchService.getWhereSets(settings("brandGroupNo", 56, "brandGroupArr", List.of(),
						"formalGb", "1"), "search")));
		// With no keyword and no facets the where list is empty, and it renders as an empty
		// string.
		assertEquals("", where(SearchService.getWhereSets(settings(), "search")));
	}

	@Test
	void filterSetPairsTheBoundsAndSkipsEmptyLists() {
		// Each "low,high" entry adds its two bounds to the one FilterSet for that field. The two
		// price ranges give 0, 10000, 10000, 30000, and frontGb M picks the MO price field.
		FilterSet[] filters = SearchService.filterSet(settings("frontGb", "M",
				"priceArr", List.of("0,10000", "10000,30000"), "dcRateArr", List.of("10,20")));
		assertEquals(2, filters.length);
		assertEquals("FILTER_MO_CURR_PRICE", filters[0].field);
		assertArrayEquals(new String[] {"0", "10000", "10000", "30000"}, filters[0].bounds);
		assertEquals("FILTER_DC_RATE", filters[1].field);
		assertArrayEquals(new String[] {"10", "20"}, filters[1].bounds);

		// An empty dcRateArr adds no FilterSet, and without frontGb the price filter uses the PC
		// field.
		FilterSet[] defaults = SearchService.filterSet(settings("priceArr", List.of("0,10000"), "dcRateArr", List.of()));
		assertEquals(1, defaults.length);
		assertEquals("FILTER_PC_CURR_PRICE", defaults[0].field);
		assertEquals(0, SearchService.filterSet(settings("priceArr", List.of())).length);
	}

	@Test
	void getOrderBySetsPicksTheSortField() {
		// Each known sortingType maps to one descending sort field, and OTHER falls back to
		// WEIGHT.
		Map<String, String> fields = Map.of("BEST", "SORT_ORDER_CNT", "REVIEW", "SORT_REVIEW_CNT", "NEW", "SORT_REG_DT",
				"ROWPRICE", "SORT_CURR_PRICE", "OTHER", "WEIGHT");
		fields.forEach((sort, field) -> {
			OrderBySet[] order = SearchService.getOrderBySets(settings("sortingType", sort));
			assertEquals(1, order.length);
			assertEquals(field, order[0].field);
			assertTrue(order[0].descending);
		});
		// No sortingType at all also falls back to WEIGHT.
		assertEquals("WEIGHT", SearchService.getOrderBySets(settings())[0].field);
	}

	@Test
	void getGroupBySetsByFrontGbAndDefaultCateYn() {
		// The filter type gives eight groups. The two GROUP_ALL entries use options 32 and 47 for
		// the minimum and the maximum, and with frontGb A both range over the APP price field.
		GroupBySet[] filter = SearchService.getGroupBySets("filter", settings("frontGb", "A"));
		assertEquals(8, filter.length);
		assertEquals(List.of("GROUP_BRAND", "GROUP_SIZE_NM", "GROUP_ALL", "GROUP_ALL", "GROUP_AGE_GRP_NM",
				"GROUP_SEASON_NM", "GROUP_COLOR_CD", "GROUP_BENEFIT_GB_NM"),
				List.of(filter).stream().map(g -> g.field).toList());
		assertEquals(List.of((byte)32, (byte)47), List.of(filter[2].option, filter[3].option));
		assertEquals("FILTER_APP_CURR_PRICE", filter[2].rangeField);
		// Without frontGb the range field is FILTER_CURR_PRICE.
		assertEquals("FILTER_CURR_PRICE", SearchService.getGroupBySets("filter", settings())[3].rangeField);

		// Any type other than filter gives the four category groups. defaultCateYn N swaps them
		// for the brand category groups.
		assertEquals(List.of("GROUP_CATE1", "GROUP_CATE2", "GROUP_CATE3", "GROUP_CATE4"),
				List.of(SearchService.getGroupBySets("", settings())).stream().map(g -> g.field).toList());
		assertEquals(List.of("GROUP_BRAND_CATE1", "GROUP_BRAND_CATE2", "GROUP_BRAND_CATE3", "GROUP_BRAND_CATE4"),
				List.of(SearchService.getGroupBySets("", settings("defaultCateYn", "N"))).stream().map(g -> g.field).toList());
	}

	@Test
	void colorConvertKnownCodesAndUnknownOnes() {
		// SearchService and AutoSearch each have their own colorConvert, so both are checked
		// against the same tab-separated input.
		for (String converted : new String[] {SearchService.colorConvert("GR\tBK\tMI"), AutoSearch.colorConvert("GR\tBK\tMI")}) {
			assertEquals("GR:#808080,BK:#000000,MI:#2DB6AE", converted);
		}
		// A single unknown code makes the whole result null rather than a partial string. Empty
		// input gives null too.
		assertNull(SearchService.colorConvert("GR\tZZ"));
		assertNull(AutoSearch.colorConvert("ZZ"));
		assertNull(SearchService.colorConvert(""));
	}

	@Test
	void convert2CamelCaseInEachClass() {
		for (java.util.function.UnaryOperator<String> convert : List.<java.util.function.UnaryOperator<String>>of(
				SearchService::convert2CamelCase, AutoSearch::convert2CamelCase,
				PlanSearch::convert2CamelCase, EventSearch::convert2CamelCase)) {
			// Underscore-separated words become lowerCamelCase, and digits stay attached to their
			// word. A single all-capital word is lowercased, while a word already in camelCase is
			// kept as it is.
			assertEquals("pcCurrPrice", convert.apply("PC_CURR_PRICE"));
			assertEquals("sysImgNm2", convert.apply("SYS_IMG_NM2"));
			assertEquals("id", convert.apply("ID"));
			assertEquals("alreadyCamel", convert.apply("alreadyCamel"));
		}
	}

	@Test
	void keywordReplaceDropsTagsAndQuotes() {
		// The angle brackets and both kinds of quote are removed, but the tag letters and the
		// slash stay, so <b> leaves a b behind.
		assertEquals("bnikes air/b", SearchService.keywordReplace("<b>\"nike's air\"</b>"));
	}
}
