/*
 * Checks that EventSearch.eventSearchApi, run against the engine StandInEngine starts, returns
 * only plans of types E and C. Each row carries its display dates in dotted form, and the result
 * holds a totalCount and a returnCode.
 */
package istyle;

import static istyle.SearchServiceTest.list;
import static istyle.StandInEngine.settings;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

class EventSearchTest {

	@Test
	void eventSearchApiFindsEventsOfTypesEAndCWithFormattedDates() {
		JSONObject json = EventSearch.eventSearchApi(settings("keyword", "nike"));

		assertEquals(List.of(Map.of("planSq", "203", "planNm", "Nike running event", "mainPimg", "plan203.jpg",
				"dispStdt", "2026.11.01", "dispEddt", "2026.11.30", "newYn", "N"),
				Map.of("planSq", "202", "planNm", "Nike coupon event", "mainPimg", "plan202.jpg",
				"dispStdt", "2026.12.05", "dispEddt", "2026.12.07", "newYn", "Y")), list(json, "response"));
		// totalCount equals the number of event rows, two for this keyword, because the type P
		// plans are not counted.
		assertEquals(2, json.get("totalCount"));
		assertEquals(1, json.get("returnCode"));

		// with no keyword, too, the plans of type P are left out
		List<Map<String, Object>> all = list(EventSearch.eventSearchApi(settings()), "response");
		assertEquals(List.of("203", "202", "201"), all.stream().map(event -> event.get("planSq")).toList());
	}
}
