/*
 * Tests PlanSearch's two jobs against the engine StandInEngine starts. planSearchApi lists plans
 * of type P under response, with each plan's goods attached. goodsSearchApi looks goods up by a
 * string of codes and puts them under result. Both give rows as maps, which are read through
 * SearchServiceTest.list.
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

class PlanSearchTest {

	@Test
	void planSearchApiFindsPlansOfTypePWithTheirGoods() {
		JSONObject json = PlanSearch.planSearchApi(settings("keyword", "winter"));

		List<Map<String, Object>> plans = list(json, "response");
		assertEquals(1, plans.size());
		Map<String, Object> plan = plans.get(0);
		assertEquals("102", plan.get("planSq"));
		assertEquals("Coats and jackets for winter", plan.get("dtlTitle1"));
		// The plan row itself does not carry goodsCd. Its goods appear under planningGoodsList, in
		// the given order, and each holds just the five fields shown.
		assertFalse(plan.containsKey("goodsCd"));
		assertEquals(List.of(Map.of("goodsCd", "G1003", "goodsNm", "Windrunner jacket", "listPrice", "129000",
				"currPrice", "109000", "sysImgNm", "g1003_1.jpg"),
				Map.of("goodsCd", "G3001", "goodsNm", "Wool long coat", "listPrice", "199000",
				"currPrice", "149000", "sysImgNm", "g3001_1.jpg")), plan.get("planningGoodsList"));
		assertEquals(1, json.get("returnCode"));
	}

	@Test
	void planSearchApiPagesAndLeavesPlansWithoutGoodsCodesWithoutGoods() {
		// with no keyword, too, only the plans of type P are listed: 101, 102, then 103
		List<Map<String, Object>> page = list(PlanSearch.planSearchApi(settings("pageNo", 2, "pageSize", 2)), "response");
		assertEquals(List.of("103"), page.stream().map(plan -> plan.get("planSq")).toList());

		List<Map<String, Object>> court = list(PlanSearch.planSearchApi(settings("keyword", "court")), "response");
		assertEquals("103", court.get(0).get("planSq"));
		// A plan that has no goods codes gets no planningGoodsList key at all, rather than an
		// empty list.
		assertFalse(court.get(0).containsKey("planningGoodsList"));
	}

	@Test
	void goodsSearchApiFindsGoodsByCodes() {
		JSONObject json = PlanSearch.goodsSearchApi(settings("goodsCd", "G2001,G3002", "frontGb", "A"));

		assertEquals(List.of(Map.of("goodsCd", "G2001", "goodsNm", "Ultraboost Light running shoes", "listPrice", "229000",
				"currPrice", "175000", "sysImgNm", "g2001_1.jpg"),
				Map.of("goodsCd", "G3002", "goodsNm", "Canvas tote bag", "listPrice", "29000",
				"currPrice", "29000", "sysImgNm", "g3002_1.jpg")), json.get("result"));
	}

	@Test
	void goodsSearchApiGivesAtMostTwoGoodsAndNoResultWithoutCodes() {
		// Codes separated by spaces work as well as codes separated by commas. At most two goods
		// come back even when three codes are given.
		assertEquals(2, list(PlanSearch.goodsSearchApi(settings("goodsCd", "G1001 G1002 G2002")), "result").size());
		// An empty goodsCd gives an empty object, with no result key.
		assertEquals(Map.of(), PlanSearch.goodsSearchApi(settings("goodsCd", "")));
	}
}
