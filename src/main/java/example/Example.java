package example;

import istyle.AutoSearch;
import istyle.EventSearch;
import istyle.PlanSearch;
import istyle.SearchService;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Calls one job of the library and prints the JSON it returns.
 *
 * args: the job's static call (getGoodsList, ..., eventSearchApi), a JSON object of settings,
 * and for benerSearchApi its type (goods or catebrand). Whole numbers become Integer, since the
 * calls unbox them with (int).
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Map<String, Object> param = new HashMap<>();
		((JSONObject)new JSONParser().parse(args[1])).forEach((key, value) ->
				param.put((String)key, (value instanceof Long) ? (Object)((Long)value).intValue() : value));

		Object result;
		switch (args[0]) {
			case "getGoodsList": result = SearchService.getGoodsList(param); break;
			case "getFilterList": result = SearchService.getFilterList(param); break;
			case "getCategoryGoodsList": result = SearchService.getCategoryGoodsList(param); break;
			case "feedbackLog": result = SearchService.feedbackLog(param); break;
			case "getAutoComplete": result = AutoSearch.getAutoComplete(param); break;
			case "benerSearchApi": result = AutoSearch.benerSearchApi(param, (args.length > 2) ? args[2] : "goods"); break;
			case "trendKeyword": result = AutoSearch.trendKeyword(param); break;
			case "planSearchApi": result = PlanSearch.planSearchApi(param); break;
			case "goodsSearchApi": result = PlanSearch.goodsSearchApi(param); break;
			case "eventSearchApi": result = EventSearch.eventSearchApi(param); break;
			default: throw new IllegalArgumentException("unknown job: " + args[0]);
		}
		System.out.println(result);
	}
}
