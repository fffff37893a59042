/*
 * Tests AutoSearch's autocomplete, benerSearchApi preview and trend jobs against the engine that
 * StandInEngine starts once for the whole run. Each test builds its parameter map with settings(),
 * reads rows back through SearchServiceTest.list, and checks the JSON object the job returns,
 * where a returnCode of 1 marks success.
 */
package istyle;

import static istyle.SearchServiceTest.list;
import static istyle.StandInEngine.settings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

class AutoSearchTest {

	@Test
	void getAutoCompleteRetriesWithTheTypoCorrectedKeyword() throws Exception {
		// param is kept in a variable because getAutoComplete is expected to write the keyword it
		// finally searched with back into this map.
		Map<String, Object> param = settings("keyword", "skdlzl");
		// A keyword with no hits is expected to be retried once in its corrected form, and the
		// corrected keyword then becomes the only suggestion.
		JSONObject json = AutoSearch.getAutoComplete(param);

		assertEquals(List.of("나이키"), json.get("autoKeywords"));
		assertEquals(1, json.get("returnCode"));
		// the goods come from the top suggestion, most ordered first
		assertEquals(List.of("G1003", "G1001", "G1002"),
				list(json, "goodsList").stream().map(row -> row.get("goodsCd")).toList());
		// Neither a category nor a brand preview comes back for this keyword, and both keys are
		// still present, as an empty list and an empty map.
		assertEquals(List.of(), json.get("cateList"));
		assertEquals(Map.of(), json.get("brand"));
		assertEquals("나이키", param.get("keyword"));
	}

	@Test
	void getAutoCompleteRanksPrefixMatchesAndPreviewsTheirBrand() throws Exception {
		// A prefix gives its suggestions in rank order, and the brand preview is a map holding
		// only the group number and the group name.
		JSONObject json = AutoSearch.getAutoComplete(settings("keyword", "nik"));

		assertEquals(List.of("nike", "nike air"), json.get("autoKeywords"));
		assertEquals(Map.of("brandGroupNo", 12, "brandGroupNm", "NIKE"), json.get("brand"));
	}

	@Test
	void benerSearchApiPreviewsGoodsAndCategories() {
		// With frontGb M the row carries the price for that device, 78000, and fields come back in
		// camelCase under fixed names. The video value appears under videos, and no videoS key is
		// left behind.
		List<Map<String, Object>> goods = list(AutoSearch.benerSearchApi(settings("keyword", "court", "frontGb", "M"), "goods"), "goodsList");
		assertEquals(1, goods.size());
		assertEquals("G1002", goods.get(0).get("goodsCd"));
		assertEquals("78000", goods.get(0).get("currPrice"));
		assertEquals("g1002_m.mp4", goods.get(0).get("videos"));
		assertEquals("C02", goods.get(0).get("colorCd"));
		assertFalse(goods.get(0).containsKey("videoS"));

		// The type catebrand asks for categories and brand instead of goods. Each category comes
		// back as one flat row naming all three levels.
		JSONObject cateBrand = AutoSearch.benerSearchApi(settings("keyword", "road"), "catebrand");
		assertEquals(List.of(Map.of("cate1No", 2, "cate1Nm", "Shoes", "cate2No", 21, "cate2Nm", "Sneakers",
				"cate3No", 211, "cate3Nm", "Running")), cateBrand.get("cateList"));
		assertEquals(Map.of(), cateBrand.get("brand"));

		// An empty keyword gives an empty object, with no returnCode key at all.
		assertEquals(Map.of(), AutoSearch.benerSearchApi(settings("keyword", ""), "goods"));
	}

	@Test
	void benerSearchApiConvertsEmptyColourChipsFromTheColourCodes() {
		// This goods row has empty colour chips, so they are expected to be rebuilt from its
		// colour codes as CODE:#hex pairs joined by commas.
		List<Map<String, Object>> goods = list(AutoSearch.benerSearchApi(settings("keyword", "wool"), "goods"), "goodsList");

		assertEquals("NA:#001F4B,BE:#CC9B4E", goods.get(0).get("colorChips"));
		assertEquals("g3001_m.mp4,g3001_s.mp4", goods.get(0).get("videos"));
	}

	@Test
	void trendKeywordListsTheTrendsByRank() throws Exception {
		// trendKeyword needs only the engine settings and no keyword. ranking and prevRank come
		// back as strings, and the rows are in ranking order.
		JSONObject json = AutoSearch.trendKeyword(settings());

		assertEquals(List.of(Map.of("keyword", "padding", "ranking", "1", "prevRank", "3"),
				Map.of("keyword", "nike", "ranking", "2", "prevRank", "1"),
				Map.of("keyword", "wool coat", "ranking", "3", "prevRank", "0")), json.get("trendList"));
		assertEquals(1, json.get("returnCode"));
	}
}
