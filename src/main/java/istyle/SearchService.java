/*
 * Builds search-engine queries for a goods catalogue from a loosely typed parameter map, sends
 * them through a command client, and turns the replies into JSON objects. getGoodsList,
 * getFilterList and getCategoryGoodsList each build a one-query QuerySet from the shared builders
 * for select columns, where conditions, ordering, group-by and range filters, then request it and
 * walk the first Result. The builders and readers are coupled by position: result columns are
 * named by index into the select list, and group results are read by index into the group-by list,
 * so each list's order must match the code that reads it. When a request fails, each reader falls
 * back to an empty Result and reports the request's return code in the JSON. feedbackLog sends a
 * feedback entry, and small helpers rename columns to camelCase, map colour codes and strip quote
 * and angle-bracket characters from keywords.
 */
package istyle;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.client.command.feedback.CommandFeedbackLog;
import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendItem;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResult;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResultSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.NeighborKeyResult;
import com.seldatix.ir.common.msg.protocol.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Holds only static methods and no fields; the settings passed to the static setProps calls are
 * set again before every request.
 */
public class SearchService {
	
	/**
	 * 描画リスト取得処理1
	 * 
     * → 検索キーワードとその他パラメータから商品一覧・推薦のキーワードを返す
	 * 
	 * @param param
	 * @return
	 */
    public static JSONObject getGoodsList(Map<String, Object> param) {
    	
    	
    	// Every parameter is optional: missing values fall back to a fixed admin host, port 5555,
    	// an empty keyword, page 1, 50 rows and frontGb P. Numeric entries are cast straight to
    	// int, so the map must hold Integer objects; a Long or String there throws
    	// ClassCastException.
    	String adminIp = (String)param.get("adminIp");
    	if(adminIp == null) {
    		adminIp = "172.30.89.120";
    	}
    	int adminPort = (param.get("adminPort") == null) ? 5555 : (int)param.get("adminPort");
    	String keyword = (String)param.get("keyword");
    	if(keyword == null) { keyword = ""; }
    	int pageNo = (param.get("pageNo") == null) ? 1 : (int)param.get("pageNo");
    	int pageSize = (param.get("pageSize") == null) ? 50 : (int)param.get("pageSize");
    	String frontGb = (String)param.get("frontGb");
    	if(frontGb == null) { frontGb = "P"; }
    	
    	int queryCnt = 1;

    	// Only one query goes into the set, and everything below reads resultList[0] alone.
    	QuerySet querySet = new QuerySet(queryCnt);
    	Query query = new Query("<Strong>","</Strong>");
    	
    	query.setSearchOption(11);
    	query.setThesaurusOption(3);
    	query.setFrom("GOODS");
    	// Inclusive row range for the page, e.g. pageNo 2 and pageSize 50 give 50..99, and pageNo
    	// 1 gives 0..49.
    	query.setResult(pageSize * (pageNo -1), (pageSize * pageNo) - 1);
    	// frontGb picks the per-device price column; the row loop calls getSelectSets with the
    	// same frontGb to name columns, so both calls must see the same value.
    	query.setSelect(getSelectSets(frontGb));
    	// "search" applies the keyword, category, brand, formal and every facet list; the keyword
    	// used there is the raw value from param, read before the stripping below.
    	query.setWhere(getWhereSets(param, "search"));
    	query.setOrderby(getOrderBySets(param));
    	// Adds the price and discount-rate ranges from priceArr and dcRateArr; with neither, the
    	// filter array is empty.
    	query.setFilter(filterSet(param)); 
    	query.setDebug(true);
    	query.setPrintQuery(false);
    	
    	// 特殊文字処理＞削除
    	if (keyword != null && !keyword.equals("")) {
    		// Strips < > " and ' before logging and searching, e.g. a"b'c becomes abc.
    		keyword = keywordReplace(keyword);
    		query.setLoggable(true);
    		query.setLogKeyword(keyword.toCharArray());
        	query.setSearchKeyword(keyword);
    	} else {
    		// With an empty keyword, logging is switched off and no search keyword is set.
    		query.setLoggable(false);
    	}
    	
    	// 推薦キーワードSET
    	CFRecommendReq cfRecommendReq = new CFRecommendReq();
    	// The recommendation request is attached even when the keyword is empty, and it uses the
    	// stripped keyword.
    	cfRecommendReq.setKeyword(keyword);
    	cfRecommendReq.setNeighborCutOff(10);
    	query.setCFRecommendQuery(true);
    	query.setCFRecommend(cfRecommendReq);
        
        querySet.addQuery(query);
        // The static props must be set before the command is built and used.
        CommandSearchRequest.setProps(adminIp, adminPort, 5000, 100, 100);
        
        CommandSearchRequest command = new CommandSearchRequest(adminIp, adminPort);
        Result result = null;
        Result[] resultList = null;
        int returnCode = 0;

        // An IRException becomes return code -1, so it takes the same path as a negative code
        // returned by the request itself.
        try {
            returnCode = command.request(querySet);
        } catch (IRException e) {
            e.printStackTrace();
            returnCode = -1;
        }
        
        if( returnCode < 0 ){
        	// On failure, a single empty Result is used so the code below can read resultList[0]
        	// without null checks. rows, recommendations and totalCount then all come from that
        	// empty Result.
        	resultList = new Result[1];
        	resultList[0] = new Result();
        } else {
        	resultList = command.getResultSet().getResultList();
        }
        
        JSONObject resultJson = new JSONObject();
       
		int totalCount = 0;
        
        List<Map<String, Object>> rowList = new ArrayList<>();
        Map<String, Object> rowMap;
        
        result = resultList[0];
		
		// getRealSize rows by getNumField columns. Column k is named from the k-th SelectSet, so
		// the engine must return fields in select-list order.
		for (int j = 0; j < result.getRealSize(); j++) {
			rowMap = new HashMap<>();
			String field = null;
			String value = null;
			// colorCd is reset for each row and is filled when the COLOR_CD column is read.
			// COLOR_CD comes before COLOR_CHIPS in getSelectSets, so the value is ready when
			// colorChips needs it.
			String colorCd = null;
			for (int k = 0; k < result.getNumField(); k++) {
				// #Feature(Configxmlのkey値をconvertする)
				field = convert2CamelCase(new String(getSelectSets(frontGb)[k].getField()));
				// Example of the naming: BENEFIT_GB_NM becomes benefitGbNm and PC_CURR_PRICE
				// becomes pcCurrPrice before the checks below.
				value = new String(result.getResult(j, k));
				
				if(field.equals("colorChips")) {
					// An empty COLOR_CHIPS is rebuilt from the row's colour codes, e.g. BL and WH
					// separated by a tab give BL:#00A1E9,WH:#FFFFFF. Any unknown code makes
					// colorConvert return null, which is then stored.
					if(value.equals("")) {
						// 商品のカラーを色番号に変換
						value = colorConvert(colorCd);
					}
				} else if(field.equals("benefitGbNm")) {
					field = "benefits";
				} else if(field.equals("adKeyword")) {
					// 広告フラグ
					if(new String(result.getResult(j, k)).contains("<Strong>")) {
						// The advertising text is replaced by a flag: Y when the raw AD_KEYWORD
						// value contains the same <Strong> marker given to the Query constructor,
						// otherwise N.
						field = "adFlag";
						value = "Y";
					} else {
						field = "adFlag";
						value = "N";
					}
				} else if(field.equals("videoM")) {
					// video
					field = "videos";
				} else if(field.equals("videoS")) {
					// VIDEO_M was stored as videos one column earlier, so a non-empty VIDEO_S is
					// appended after a comma, e.g. m.mp4 and s.mp4 give m.mp4,s.mp4.
					if(!value.equals("")) {
						field = "videos";
						value = rowMap.get("videos") + "," + value;
					} else  {
						field = "videos";
						// With an empty VIDEO_S, the VIDEO_M value is read back so the put below
						// stores it unchanged.
						value = (String)rowMap.get("videos");
					}
				} else if(field.equals("colorCd")) {
					// カラー_色番号変換のために残しておく
					colorCd = value;
				} else if(field.equals("optCd1")) {
					// OPT_CD1 is stored under colorCd and overwrites the COLOR_CD value put
					// earlier in the same row, because OPT_CD1 comes later in the select list. The
					// local colorCd variable keeps the COLOR_CD value.
					field = "colorCd";
				} else if(field.equals("pcCurrPrice") || field.equals("moCurrPrice")
						|| field.equals("appCurrPrice")) {
					// 端末別の現在価格はcurrPriceとして返す
					field = "currPrice";
				}
				
				// Renamed fields share keys: all three device prices map to currPrice, but
				// getSelectSets selects only one of them, so each row gets one currPrice.
				rowMap.put(field, value);
				
			}
			rowList.add(rowMap);
		}
		
		// 推薦キーワード適用
        CFRecommendResultSet cfrResultSet = resultList[0].getCFRecommendResultSet();
        // recommend is only set when recommendation results come back. Each CFRecommendResult in
        // turn replaces the list under that key, so the JSON carries the neighbour keywords of the
        // last one.
        if (cfrResultSet != null && cfrResultSet.getResultSize() > 0) {
        	CFRecommendResult[] cfrResult = cfrResultSet.getResultList();
        	for (int i = 0; i < cfrResult.length; i++) {
        		CFRecommendItem citem = cfrResult[i].getRecommendItem();
        		List<Map<String, String>> recomResult = new ArrayList<Map<String, String>>();
        		NeighborKeyResult[] nkResults = citem.getNeighborResult();
        		for (int j = 0; j < nkResults.length; j++) {
        			HashMap<String, String> map = new HashMap<>();
        			// Each neighbour keyword comes back as a char array and is copied into a
        			// String.
        			map.put("keyword", String.copyValueOf(nkResults[j].getRecommendKeyword()));
        			recomResult.add(map);
        		}
        		resultJson.put("recommend", recomResult);
        	}
        }
		 
		Map<String, Object> pageMap = new HashMap<>();
		pageMap.put("pageNo", pageNo);
		pageMap.put("pageSize", pageSize);
		// Paging info is added as the last element of response, after all goods rows, so consumers
		// must treat the final entry apart. With zero hits, response holds only this map.
		rowList.add(pageMap);
		 
		// Taken from getTotalSize rather than from rowList, so it does not depend on the page size
		// or on the added paging map.
		totalCount = resultList[0].getTotalSize();
		
		resultJson.put("response", rowList);
		resultJson.put("totalCount", totalCount);
        // returnCode is the request's own code, or -1 when it threw.
        resultJson.put("returnCode", returnCode);
        
        return resultJson;
    }
    
    /**
	 * 描画リスト取得処理2
	 * 
     * →フィルター・タブなどの集計情報をさまざまな条件設定し返す
	 * 
	 * @param param
	 * @return
	 */
    public static JSONObject getFilterList(Map<String, Object> param) {
    	
    	// Uses the same host, port and keyword defaults as getGoodsList. frontGb and defaultCateYn
    	// are read later by getGroupBySets from the same param map.
    	String adminIp = (String)param.get("adminIp");
    	if(adminIp == null) {
    		adminIp = "172.30.89.120";
    	}
    	int adminPort = (param.get("adminPort") == null) ? 5555 : (int)param.get("adminPort");
    	String keyword = (String)param.get("keyword");
    	if(keyword == null) {keyword = "";}
    	
    	
        // クエリ数
    	int queryCnt = 1;
    	
    	// クエリセット（フレームワークからサーチエンジンに要求する単位）
    	QuerySet querySet = new QuerySet(queryCnt);
    	Query query = new Query("<Strong>","</Strong>");

    	// The keyword is given only to setLogKeyword, unstripped, with no setLoggable or
    	// setSearchKeyword call. Keyword matching comes only from the where conditions.
    	query.setLogKeyword(keyword.toCharArray());
    	query.setDebug(true);
    	query.setPrintQuery(false);
    	query.setSearchOption(11);
    	query.setThesaurusOption(3); // シソーラス
    	// A 0..0 range and no select list are set, because only the group results are read.
    	query.setResult(0, 0);
    	query.setFrom("GOODS");
    	// "filter" keeps the keyword, category, brand and formal conditions but leaves out the
    	// size, age, season, colour, benefit, unisex and newGoods conditions. The facet counts
    	// therefore are not narrowed by those selections.
    	query.setWhere(getWhereSets(param, "filter"));
    	query.setGroupBy(getGroupBySets("filter", param)); // 集計情報
    	
    	querySet.addQuery(query);
        CommandSearchRequest.setProps(adminIp, adminPort, 5000, 100, 100);
        CommandSearchRequest command = new CommandSearchRequest(adminIp, adminPort);
        Result result = null;
        Result[] resultList = null;
        int returnCode = 0;

        try {
            returnCode = command.request(querySet);
        } catch (IRException e) {
            e.printStackTrace();
            returnCode = -1;
        }
        
        if( returnCode < 0 ){
        	resultList = new Result[1];
        	resultList[0] = new Result();
        } else {
        	resultList = command.getResultSet().getResultList();
        }
        result = resultList[0];
        
        JSONObject resultJson = new JSONObject();
        List<Map<String, Object>> rowList = new ArrayList<>();
        Map<String, Object> map;
        
        // Groups are read by position j and must match the "filter" order in getGroupBySets:
        // brand, size, two price groups, age, season, colour and benefit. Adding or reordering a
        // group there shifts every label here.
        if(result.getGroupResultSize() != 0) {
        	GroupResult[] groupResults = result.getGroupResults();
        	for(int j = 0; j < groupResults.length; j++) {
        		int rSize = groupResults[j].groupResultSize();
        		
        		for(int k = 0; k < rSize; k++) {
        			map = new HashMap<>();
        			if(j == 0){
        				map.put("filterGb", "BRAND");
        				// Brand ids are name and code joined by an underscore, e.g. ABC_12 gives
        				// filterCd 12 and filterNm ABC, so every id must contain an underscore.
        				map.put("filterCd", new String(groupResults[j].getId(k)).split("_")[1]);
        				map.put("filterNm", new String(groupResults[j].getId(k)).split("_")[0]);
        				rowList.add(map);
        			} else if(j == 1) {
        				map.put("filterGb","SIZE");
        				// The whole size id is the code and the part after | is the name, e.g.
        				// S01|M gives name M. With no |, the exception is swallowed and filterNm
        				// is left out of the map.
        				map.put("filterCd", new String(groupResults[j].getId(k)));
        				try {
        					map.put("filterNm", new String(groupResults[j].getId(k)).split("\\|")[1]);
    	   				} catch(Exception e) {
    	   					
    	   				}
        				rowList.add(map);
        			} else if(j == 2) {
        				map.put("filterGb", "PRICE");
        				// Price groups are labelled with getValue instead of getId. Both price
        				// groups, j 2 and 3, appear under PRICE one after the other.
        				map.put("filterCd", new String(groupResults[j].getValue(k)));
        				map.put("filterNm", new String(groupResults[j].getValue(k)));
        				rowList.add(map);
        			} else if(j == 3) {
        				map.put("filterGb", "PRICE");
        				map.put("filterCd", new String(groupResults[j].getValue(k)));
        				map.put("filterNm", new String(groupResults[j].getValue(k)));
        				rowList.add(map);
        			} else if(j == 4) {
        				if(!new String(groupResults[j].getId(k)).equals("")) {
        					map.put("filterGb", "AGE");
        					// Example: an id 20:ABC gives filterCd 20 and filterNm ABC. An id with
        					// no colon makes the [1] index throw.
        					map.put("filterCd", new String(groupResults[j].getId(k)).split(":")[0]);
        					map.put("filterNm", new String(groupResults[j].getId(k)).split(":")[1]);
        					rowList.add(map);
        				}
        			} else if(j == 5) {
        				if(!new String(groupResults[j].getId(k)).equals("")) {
        					map.put("filterGb", "SEASON");
        					map.put("filterCd", new String(groupResults[j].getId(k)).split(":")[0]);
        					map.put("filterNm", new String(groupResults[j].getId(k)).split(":")[1]);
        					rowList.add(map);
        				}
        			} else if(j == 6) {
        				map.put("filterGb","COLOR");
        				map.put("filterCd", new String(groupResults[j].getId(k)));
        				// A single colour code becomes its hex part, e.g. BL maps to BL:#00A1E9
        				// and then #00A1E9. An unknown code gives null, and the row is kept
        				// without filterNm.
        				if(colorConvert(new String(groupResults[j].getId(k))) != null) {
        					map.put("filterNm", colorConvert(new String(groupResults[j].getId(k))).split(":")[1]);
        				}
        				rowList.add(map);
        			} else if(j == 7) {
        				// Benefit ids are "CODE:NAME". As for age and season, empty ids are skipped.
        				if(!new String(groupResults[j].getId(k)).equals("")) {
        					map.put("filterGb", "BENEFIT");
        					map.put("filterCd", new String(groupResults[j].getId(k)).split(":")[0]);
        					map.put("filterNm", new String(groupResults[j].getId(k)).split(":")[1]);
        					rowList.add(map);
        				}
        			}
        			
        		}
        	}
        	
        }
        
        // When the result has no groups, as with the empty Result after a failure, response is an
        // empty list.
        resultJson.put("response", rowList);
        resultJson.put("returnCode", returnCode);
	
        return resultJson;
    }
    
    
    /**
	 * 描画リスト取得処理3
	 * 
     * →サイドカテゴリー用情報
	 * 
	 * @param param
	 * @return
	 */
    public static JSONObject getCategoryGoodsList(Map<String, Object> param) {
    	
    	// cate1No 0 means no top-level restriction. Any other value limits the tree to that
    	// level-1 category.
    	String adminIp = (String)param.get("adminIp");
    	if(adminIp == null) {
    		adminIp = "172.30.89.120";
    	}
    	int adminPort = (param.get("adminPort") == null) ? 5555 : (int)param.get("adminPort");
    	int cate1No = (param.get("cate1No") == null) ? 0 : (int)param.get("cate1No");
    	
        
        // クエリ数
    	int queryCnt = 1;
    	
    	// クエリセット（フレームワークからサーチエンジンに要求する単位）
    	QuerySet querySet = new QuerySet(queryCnt);
    	Query query = new Query("<Strong>","</Strong>");

    	query.setDebug(true);
    	query.setPrintQuery(false);
    	query.setSearchOption(11);
    	query.setThesaurusOption(3); // シソーラス
    	query.setResult(0, 0);
    	query.setFrom("GOODS");
    	// "search" applies the facet lists too, so the category tree reflects the filters that are
    	// currently chosen, including the cate1No condition.
    	query.setWhere(getWhereSets(param, "search"));
    	// An empty type gives the four category-level groups, GROUP_CATE1..4 or
    	// GROUP_BRAND_CATE1..4 when defaultCateYn is N, read below as j 0 to 3.
    	query.setGroupBy(getGroupBySets("", param)); // 集計情報
    	
    	querySet.addQuery(query);
        CommandSearchRequest.setProps(adminIp, adminPort, 5000, 100, 100);
        CommandSearchRequest command = new CommandSearchRequest(adminIp, adminPort);
        Result result = null;
        Result[] resultList = null;
        int returnCode = 0;
        try {
            returnCode = command.request(querySet);
        } catch (IRException e) {
            e.printStackTrace();
            returnCode = -1;
        }
        
        if( returnCode < 0 ){
        	resultList = new Result[1];
        	resultList[0] = new Result();
        } else {
        	resultList = command.getResultSet().getResultList();
        }
        result = resultList[0];
        
        JSONObject resultJson = new JSONObject();
        // A nested tree keyed by raw id parts: a level-1 key such as Tops_3 maps to null while it
        // is a leaf, or to a map of level-2 keys, and so on down to level 4.
        Map<String, Object> categoryMap = new HashMap<>();
        Map<String, Object> rowMap = null;
        Map<String, Object> rowMap2 = null;
        Map<String, Object> rowMap3 = null;
        Map<String, Object> rowMap4 = null;
        
        Map<String, Object> cate2Map = null;
        Map<String, Object> cate3Map = null;
        Map<String, Object> cate4Map = null;
        
        
        // Groups are handled in ascending j, so every parent level is inserted before its
        // children; the deeper levels depend on that order.
        if(result.getGroupResultSize() != 0) {
        	GroupResult[] groupResults = result.getGroupResults();
        	for(int j = 0; j < groupResults.length; j++) {
        		int rSize = groupResults[j].groupResultSize();
        		for(int k = 0; k < rSize; k++) {
        			// Ids are paths joined by >, e.g. Tops_3>Shirts_31>Long_312 splits into three
        			// parts; an empty id splits into a single empty part.
        			String[] cateArry = new String(groupResults[j].getId(k)).split(">");
        			if(j == 0) {
        				// Goods without a category give an empty id, which is skipped.
        				if(cate1No == 0) {
        					if(!new String(groupResults[j].getId(k)).equals("")) {
                				categoryMap.put(new String(groupResults[j].getId(k)), null);
        					}
        				} else {
        					if(!new String(groupResults[j].getId(k)).equals("")) {
        						if(String.valueOf(cate1No).equals(new String(groupResults[j].getId(k)).split("_")[1])) {
        							categoryMap.put(new String(groupResults[j].getId(k)), null);
        						}
        					}
        				}
        			}
        	    	// A level-2 id turns its parent's null leaf marker into a map, or creates the
        	    	// parent if level 1 did not list it, then adds the child as a leaf.
        	    	// Tops_3>Shirts_31 gives {Tops_3={Shirts_31=null}}.
        	    	if(j == 1) {
        	    		if(cate1No == 0) {
        	    			if(!new String(groupResults[j].getId(k)).equals("")) {
        	    				if(categoryMap.get(cateArry[0]) == null) {
        	    					categoryMap.put(cateArry[0], new HashMap<>());
        	    				}
        	    				((Map<String, Object>)categoryMap.get(cateArry[0])).put(cateArry[1], null);
        	    			}
        	    		} else {
        	    			if(!new String(groupResults[j].getId(k)).equals("")) {
        	    				if(String.valueOf(cate1No).equals(cateArry[0].split("_")[1])) {
        	    					if(categoryMap.get(cateArry[0]) == null) {
        	    						categoryMap.put(cateArry[0], new HashMap<>());
        	    					}
        	    					((Map<String, Object>)categoryMap.get(cateArry[0])).put(cateArry[1], null);
        	    				} 
        	    			}
        	    		}
        	    		
        	    	}
        	    	if(j == 2) {
        	    		// Ids with fewer than three parts, including empty ones, add nothing at
        	    		// level 3.
        	    		if(cateArry.length < 3) {
        	    			
        	    		} else {
        	    			if(cate1No == 0) {
        	    				// With cate1No 0 the level-2 map must already exist from the j 1
        	    				// pass, because the cast lookup is not guarded.
        	    				if(((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1]) == null) {
            	    				((Map<String, Object>)categoryMap.get(cateArry[0])).put(cateArry[1], new HashMap<>());
            	    			}
        	    				((Map<String, Object>)((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1]))
        	    										.put(cateArry[2], null);
        	    			} else {
        	    				if(!new String(groupResults[j].getId(k)).equals("")) {
        	    					if(String.valueOf(cate1No).equals(cateArry[0].split("_")[1])) {
        	    						if(((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1]) == null) {
        	    							((Map<String, Object>)categoryMap.get(cateArry[0])).put(cateArry[1], new HashMap<>());
        	    						}
        	    						((Map<String, Object>)((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1])).put(cateArry[2], null);
        	    					}
        	    				}
        	    				
        	    			}
        	    		}
        	    	}
        	    	
        	    	if(j == 3) {
        	    		// Level 4 follows the same pattern: ids shorter than four parts are
        	    		// skipped, and the level-3 map must already exist.
        	    		if(cateArry.length < 4) {
        	    			
        	    		} else {
        	    			if(cate1No != 0) {
            	    			if(!new String(groupResults[j].getId(k)).equals("")) {
            	    				if(String.valueOf(cate1No).equals(cateArry[0].split("_")[1])) {
            	    					if(((Map<String, Object>)((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1])).get(cateArry[2]) == null) {
            	    						((Map<String, Object>)((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1])).put(cateArry[2], new HashMap<>());
        	    						}
            	    					((Map<String, Object>)((Map<String, Object>)((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1])).get(cateArry[2])).put(cateArry[3], null);
            	    				}
            	    			}
            	    		} else {
            	    			if(((Map<String, Object>)((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1])).get(cateArry[2]) == null) {
    	    						((Map<String, Object>)((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1])).put(cateArry[2], new HashMap<>());
	    						}
        	    				((Map<String, Object>)((Map<String, Object>)((Map<String, Object>)categoryMap.get(cateArry[0])).get(cateArry[1])).get(cateArry[2])).put(cateArry[3], null);
            	    		}
        	    			
        	    			
        	    		}
        	    		
        	    	}
        		}
        	}
        }
        	
        
        // The order of the output comes from HashMap key iteration, not from the DESC ordering
        // given to the group sets.
        Iterator<String> iteratorKey = categoryMap.keySet().iterator();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		String key = null;
		String cate2Key = null;
		String cate3Key = null;
		String cate4Key = null;
		
		while(iteratorKey.hasNext()) {
			key = iteratorKey.next();
			rowMap = new HashMap<>();
			
			// The level-1 key is split back into name and number, e.g. Tops_3 gives cate1Nm Tops
			// and cate1No 3.
			rowMap.put("cate1Nm", key.split("_")[0]);
			rowMap.put("cate1No", key.split("_")[1]);
			
			// A null value means no child level came back, so the node is marked as a leaf.
			if(categoryMap.get(key) == null) {
				rowMap.put("leafYn", "Y");
			} else {
				rowMap.put("leafYn", "N");
				cate2Map = (Map<String, Object>)categoryMap.get(key);
				Iterator<String> iterator2Key = cate2Map.keySet().iterator();
				List<Map<String, Object>> cate2List = new ArrayList<Map<String, Object>>();
				while(iterator2Key.hasNext()) {
					cate2Key = iterator2Key.next();
					rowMap2 = new HashMap<>();
					// Each child row repeats its ancestors' numbers so the caller can rebuild the
					// path without the parent row.
					rowMap2.put("cate1No", key.split("_")[1]);
					rowMap2.put("cate2Nm", cate2Key.split("_")[0]);
					rowMap2.put("cate2No", cate2Key.split("_")[1]);
					
					// Leaf rows are added right away. Non-leaf rows are added only after their
					// child list has been built.
					if(cate2Map.get(cate2Key) == null) {
						rowMap2.put("leafYn", "Y");
						cate2List.add(rowMap2);
					} else {
						rowMap2.put("leafYn", "N");
						cate3Map = (Map<String, Object>)cate2Map.get(cate2Key);
						Iterator<String> iterator3Key = cate3Map.keySet().iterator();
						List<Map<String, Object>> cate3List = new ArrayList<Map<String, Object>>();
						while(iterator3Key.hasNext()) {
							cate3Key = iterator3Key.next();
							rowMap3 = new HashMap<>();
							rowMap3.put("cate1No", key.split("_")[1]);
							rowMap3.put("cate2No", cate2Key.split("_")[1]);
							rowMap3.put("cate3Nm", cate3Key.split("_")[0]);
							rowMap3.put("cate3No", cate3Key.split("_")[1]);
							
							if(cate3Map.get(cate3Key) == null) {
								rowMap3.put("leafYn", "Y");
								cate3List.add(rowMap3);
							} else {
								rowMap3.put("leafYn", "N");
								cate4Map = (Map<String, Object>)cate3Map.get(cate3Key);
								Iterator<String> iterator4Key = cate4Map.keySet().iterator();
								List<Map<String, Object>> cate4List = new ArrayList<Map<String, Object>>();
								while(iterator4Key.hasNext()) {
									cate4Key = iterator4Key.next();
									rowMap4 = new HashMap<>();
									rowMap4.put("cate1No", key.split("_")[1]);
									rowMap4.put("cate2No", cate2Key.split("_")[1]);
									rowMap4.put("cate3No", cate3Key.split("_")[1]);
									rowMap4.put("cate4Nm", cate4Key.split("_")[0]);
									rowMap4.put("cate4No", cate4Key.split("_")[1]);
									// Level 4 is the deepest level built, so these rows are always
									// leaves.
									rowMap4.put("leafYn", "Y");
									cate4List.add(rowMap4);
								}
								rowMap3.put("cate4List", cate4List);
								cate3List.add(rowMap3);
							}
							
						}
						rowMap2.put("cate3List", cate3List);
						cate2List.add(rowMap2);
					}
					
				}
				rowMap.put("cate2List", cate2List);
				
			}
			// Every level-1 row is added, whether or not it has children.
			list.add(rowMap);
		}
        
        resultJson.put("response", list);
        resultJson.put("returnCode", returnCode);
	
        return resultJson;
    }
    
    /**
     * The order is a contract with getGoodsList, which names column k from entry k and relies on
     * COLOR_CD before COLOR_CHIPS, VIDEO_M before VIDEO_S, and COLOR_CD before OPT_CD1.
     */
    public static SelectSet[] getSelectSets(String type) {
		
		SelectSet[] selectSets = null;
		
		String price = "";
		// P, M and A pick the per-device current price. Any other type leaves the price name
		// empty.
		if(type.equals("P")) { price = "PC_CURR_PRICE"; } 
		else if(type.equals("M")) { price = "MO_CURR_PRICE"; }
		else if(type.equals("A")) { price = "APP_CURR_PRICE"; }
		
		
		selectSets = new SelectSet[] {
				new SelectSet("BRAND_GROUP_NM")
				,new SelectSet("GOODS_CD")
				,new SelectSet("GOODS_FULL_NM")
				,new SelectSet("GOODS_TNM")
				,new SelectSet("LIST_PRICE")
				,new SelectSet(price) // 端末別の現在価格
				,new SelectSet("SYS_IMG_NM")
				,new SelectSet("SYS_IMG_NM2")
				,new SelectSet("SIZES")
				,new SelectSet("BENEFIT_GB_NM")
				,new SelectSet("COLOR_CD") //コラーchips
				,new SelectSet("AD_KEYWORD", (byte)18)
				,new SelectSet("VIDEO_M")
				,new SelectSet("VIDEO_S")
				,new SelectSet("SELF_GOODS_YN")
				,new SelectSet("COLOR_CHIPS")
				,new SelectSet("OPT_CD1")
				,new SelectSet("ID")
				,new SelectSet("GOODS_TYPE")
				,new SelectSet("STOCK_QTY")
			};
		
		return selectSets;
	}
    
    /**
     * Builds a flat list of tokens. Each block is a single field condition or a run of conditions
     * bracketed by a (byte)9 entry and a (byte)10 entry, and every block after the first is
     * preceded by a (byte)5 entry.
     */
    public static WhereSet[] getWhereSets(Map<String, Object> param, String type) {
		
		WhereSet[] whereSets = null;
		// Missing numbers default to 0 and are then ignored. Null facet lists and empty strings
		// are ignored in the same way.
		int cate1No = (param.get("cate1No") == null) ? 0 : (int)param.get("cate1No");
		int cate2No = (param.get("cate2No") == null) ? 0 : (int)param.get("cate2No");
		int cate3No = (param.get("cate3No") == null) ? 0 : (int)param.get("cate3No");
		int cate4No = (param.get("cate4No") == null) ? 0 : (int)param.get("cate4No");
		
		String keyword = (String)param.get("keyword");
		if(keyword == null) {keyword = "";}
		
		int brandGroupNo = (param.get("brandGroupNo") == null) ? 0 : (int)param.get("brandGroupNo");
		String formalGb = (String)param.get("formalGb");
		if(formalGb == null) {formalGb = "";}
		
		List<String> brandGroupArr = (List<String>)param.get("brandGroupArr");
		List<String> sizeArr = (List<String>)param.get("sizeArr");
		List<String> ageArr = (List<String>)param.get("ageArr");
		List<String> seasonArr = (List<String>)param.get("seasonArr");
		List<String> colorArr = (List<String>)param.get("colorArr");
		List<String> benefitArr = (List<String>)param.get("benefitArr");
		String unisex = (String)param.get("unisex");
		if(unisex == null) {unisex = "";}
		String newGoods = (String)param.get("newGoods");
		if(newGoods == null) {newGoods = "";}
		
		// whereSetListに追加
		List<WhereSet> whereSetList = new ArrayList<>();
		// Example with cate1No 3 and cate2No 31 and nothing else: IDX_CATE1 3, then (byte)5, then
		// IDX_CATE2 31. The first block gets no leading (byte)5 because the count is still 0.
		int checkWhere = 0; // 各dq間のandの処理用
		// The raw keyword is matched against eight indexes joined by (byte)6, each with its own
		// fourth argument. The stock condition follows after a (byte)7 inside the same bracket.
		if(!keyword.equals("")) {
			// WHERE: IDX_GOODS_NM Contain " リラックス " 
			whereSetList.add(new WhereSet((byte)9));
        	whereSetList.add(new WhereSet("IDX_GOODS_NM", (byte)1, keyword, 1000));
        	whereSetList.add(new WhereSet((byte)6));
        	// WHERE: IDX_GOODS_NM_BI Contain " リラックス " 
        	whereSetList.add(new WhereSet("IDX_GOODS_NM_BI", (byte)1, keyword, 500));
        	whereSetList.add(new WhereSet((byte)6));
        	// WHERE: IDX_BRAND_GROUP_KNM Contain " リラックス " 
        	whereSetList.add(new WhereSet("IDX_BRAND_GROUP_KNM", (byte)1, keyword, 300));
        	whereSetList.add(new WhereSet((byte)6));
        	// WHERE: IDX_BRAND_GROUP_ENM Contain " リラックス " 
        	whereSetList.add(new WhereSet("IDX_BRAND_GROUP_ENM", (byte)1, keyword, 300));
        	whereSetList.add(new WhereSet((byte)6));
        	// WHERE: IDX_CATE4_KO Contain " リラックス " 
        	whereSetList.add(new WhereSet("IDX_CATE4_KO", (byte)1, keyword, 200));
        	whereSetList.add(new WhereSet((byte)6));
        	
        	// WHERE: IDX_GOODS_CD_WS Contain " リラックス " 
        	whereSetList.add(new WhereSet("IDX_GOODS_CD_WS", (byte)1, keyword, 2000));
        	whereSetList.add(new WhereSet((byte)6));
        	// WHERE: IDX_TOTAL Contain " リラックス " 
        	whereSetList.add(new WhereSet("IDX_TOTAL", (byte)1, keyword, 1));
        	whereSetList.add(new WhereSet((byte)6));
        	// WHERE: IDX_AD_KEYWORD Contain " リラックス " 
        	whereSetList.add(new WhereSet("IDX_AD_KEYWORD", (byte)1, keyword, 9999));
        	
        	// 在庫数 " 0 " の条件（演算子7）
        	whereSetList.add(new WhereSet((byte)7));
        	whereSetList.add(new WhereSet("IDX_STOCK_QTY", (byte)1, "0"));
        	
        	whereSetList.add(new WhereSet((byte)10));
        	// The whole keyword group counts as one block for the joining rule.
        	checkWhere++;
        	

		}
		
		// Only "search" and "filter" get category, brand and formal conditions. Any other type
		// gets at most the keyword block.
		if(type.equals("search") || type.equals("filter")) {
			
			if(cate1No != 0) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet("IDX_CATE1", (byte)1, String.valueOf(cate1No)));
				checkWhere++;
			} 
			
			// These, and the facet blocks below, add (byte)5 the same way and count themselves.
			if(cate2No != 0) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet("IDX_CATE2", (byte)1, String.valueOf(cate2No)));
				checkWhere++;
			}
			
			if(cate3No != 0) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet("IDX_CATE3", (byte)1, String.valueOf(cate3No)));
				checkWhere++;
			}
			
			if(cate4No != 0) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet("IDX_CATE4", (byte)1, String.valueOf(cate4No)));
				checkWhere++;
			}
			
			if(brandGroupNo != 0 || (brandGroupArr != null && brandGroupArr.size() > 0)) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet((byte)9));
				// A non-empty brandGroupArr wins over brandGroupNo. ["12","34"] gives BRAND 12,
				// (byte)6, BRAND 34 inside one group. A null or empty list falls back to
				// brandGroupNo, and with no brandGroupNo either there is no brand condition.
				if(brandGroupArr != null && brandGroupArr.size() > 0) {
					for(int i = 0; i < brandGroupArr.size() ; i++) {
						if(i > 0) {
							// OR(EQ) [해당 로직에서는 OR]
							whereSetList.add(new WhereSet((byte)6));
						}
						whereSetList.add(new WhereSet("IDX_BRAND_GROUP_NO", (byte)1, brandGroupArr.get(i)));
					}
				} else {
					whereSetList.add(new WhereSet("IDX_BRAND_GROUP_NO", (byte)1, String.valueOf(brandGroupNo)));
				}
				
				whereSetList.add(new WhereSet((byte)10));
				checkWhere++;
			}
			
			// Any non-empty formalGb adds the same fixed pair of conditions; the value itself is
			// not used.
			if(!formalGb.equals("")) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet((byte)9));
				// 정식 구분
				whereSetList.add(new WhereSet("IDX_FORMAL_GB", (byte)1, "G009_20"));
				// AND
				whereSetList.add(new WhereSet((byte)5));
				// 자사 상품 : Y
				whereSetList.add(new WhereSet("IDX_SELF_GOODS_YN", (byte)1, "Y"));
				whereSetList.add(new WhereSet((byte)10));
				checkWhere++;
			}
			
		}
		
		// The facet lists, unisex and newGoods apply only to "search", never to "filter".
		if(type.equals("search")) {
			// Example sizeArr [S, M]: a (byte)5 if needed, (byte)9, SIZE S, (byte)6, SIZE M,
			// (byte)10. The age, season, colour and benefit blocks below follow the same shape.
			if(sizeArr != null && sizeArr.size() > 0) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet((byte)9));
				for(int i = 0; i < sizeArr.size(); i++) {
					if(i > 0) {
						// OR(EQ) [해당 로직에서는 OR]
						whereSetList.add(new WhereSet((byte)6));
					}
					whereSetList.add(new WhereSet("IDX_SIZE_NM", (byte)1, sizeArr.get(i)));
				}
				whereSetList.add(new WhereSet((byte)10));
				checkWhere++;
			}
			
			if(ageArr != null && ageArr.size() > 0) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet((byte)9));
				for(int i = 0; i < ageArr.size(); i++) {
					if(i > 0) {
						// OR(EQ) [해당 로직에서는 OR]
						whereSetList.add(new WhereSet((byte)6));
					}
					whereSetList.add(new WhereSet("IDX_AGE_GRP_CD", (byte)1, ageArr.get(i)));
				}
				whereSetList.add(new WhereSet((byte)10));
				checkWhere++;
			}
			
			if(seasonArr != null && seasonArr.size() > 0) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet((byte)9));
				for(int i = 0; i < seasonArr.size(); i++) {
					if(i > 0) {
						// OR(EQ) [해당 로직에서는 OR]
						whereSetList.add(new WhereSet((byte)6));
					}
					whereSetList.add(new WhereSet("IDX_SEASON_CD", (byte)1, seasonArr.get(i)));
				}
				whereSetList.add(new WhereSet((byte)10));
				checkWhere++;
			}
			
			if(colorArr != null && colorArr.size() > 0) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet((byte)9));
				for(int i = 0; i < colorArr.size(); i++) {
					if(i > 0) {
						// OR(EQ) [해당 로직에서는 OR]
						whereSetList.add(new WhereSet((byte)6));
					}
					whereSetList.add(new WhereSet("IDX_COLOR_CD", (byte)1, colorArr.get(i)));
				}
				whereSetList.add(new WhereSet((byte)10));
				checkWhere++;
			}
			
			if(benefitArr != null && benefitArr.size() > 0) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet((byte)9));
				for(int i = 0; i < benefitArr.size(); i++) {
					if(i > 0) {
						// OR(EQ) [해당 로직에서는 OR]
						whereSetList.add(new WhereSet((byte)6));
					}
					whereSetList.add(new WhereSet("IDX_BENEFIT_GB_NM", (byte)1, benefitArr.get(i)));
				}
				whereSetList.add(new WhereSet((byte)10));
				checkWhere++;
			}
			
			// The unisex value is passed through as the IDX_SEX_GB value.
			if(!unisex.equals("")) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet((byte)9));
				// 性別区分
				whereSetList.add(new WhereSet("IDX_SEX_GB", (byte)1, unisex));
				whereSetList.add(new WhereSet((byte)10));
				checkWhere++;
			}
			
			// The newGoods value is passed through as the IDX_BENEFIT_GB value.
			if(!newGoods.equals("")) {
				if(checkWhere != 0) { whereSetList.add(new WhereSet((byte)5)); }
				whereSetList.add(new WhereSet((byte)9));
				// 特典区分
				whereSetList.add(new WhereSet("IDX_BENEFIT_GB", (byte)1, newGoods));
				whereSetList.add(new WhereSet((byte)10));
				checkWhere++;
			}
		}
		
		// With no conditions at all, an empty array is returned.
		whereSets = new WhereSet[whereSetList.size()];
		for(int i = 0; i < whereSetList.size(); i++) {
			whereSets[i] = whereSetList.get(i);
		}
		
		return whereSets;
		
	}
    
    /**
     * Always returns a one-element array. The match is exact and case-sensitive, so a missing or
     * unknown sortingType falls through to WEIGHT with (byte)99, and the named sorts use (byte)97.
     */
    public static OrderBySet[] getOrderBySets(Map<String, Object> param) {
    	
    	String sort = (String)param.get("sortingType");
		if(sort == null) {sort = "";}
			
		if(sort.equals("BEST")) {
			OrderBySet[] orderBySet = {
										new OrderBySet(true, "SORT_ORDER_CNT", (byte)97)
									};			
			return orderBySet;
		} else if(sort.equals("REVIEW")) {
			
			OrderBySet[] orderBySet = {
										new OrderBySet(true, "SORT_REVIEW_CNT", (byte)97)
									};			
			return orderBySet;
		} else if(sort.equals("NEW")) {
			// 신상품
			OrderBySet[] orderBySet = {
										new OrderBySet(true, "SORT_REG_DT", (byte)97)
									};			
			return orderBySet;
		} else if(sort.equals("ROWPRICE")) {
			OrderBySet[] orderBySet = {
										new OrderBySet(true, "SORT_CURR_PRICE", (byte)97)
									};			
			return orderBySet;
		} else {
			
			OrderBySet[] orderBySet = {
										new OrderBySet(true, "WEIGHT", (byte)99)
									};			
			return orderBySet;
		}
		
	}
    

	public static GroupBySet[] getGroupBySets(String type, Map<String, Object> param) {
    		
		GroupBySet[] groupBySets = null;

		// Here a missing frontGb becomes empty and so selects FILTER_CURR_PRICE, while filterSet
		// defaults frontGb to P and uses FILTER_PC_CURR_PRICE.
		String frontGb = (String)param.get("frontGb");
		if(frontGb == null) {frontGb = "";}
		
		String defaultCateYn = (String)param.get("defaultCateYn");
		if(defaultCateYn == null) {defaultCateYn = "";}
		
		String priceGb = null;
		String cateGb = null;
		
		// wherePrice
		if(frontGb.equals("P")) {
			priceGb = "FILTER_PC_CURR_PRICE";
		} else if(frontGb.equals("M")) {
			priceGb = "FILTER_MO_CURR_PRICE";
		} else if(frontGb.equals("A")) {
			priceGb = "FILTER_APP_CURR_PRICE";
		}
		priceGb = (priceGb != null) ? priceGb : "FILTER_CURR_PRICE";
		
		// cate
		if(defaultCateYn.equals("N")) {
			cateGb = "GROUP_BRAND_CATE";
		} else {
			cateGb = "GROUP_CATE";
		}
		
		
		// "filter" gives eight groups whose positions getFilterList decodes. Any other type gives
		// the four category levels that getCategoryGoodsList reads as j 0 to 3.
		if(type.equals("filter")) {
			// Both GROUP_ALL entries carry the chosen price column and come back as positions 2
			// and 3.
			groupBySets = new GroupBySet[] {new GroupBySet("GROUP_BRAND", (byte)81, "ASC")
											,new GroupBySet("GROUP_SIZE_NM", (byte)81, "ASC")
											,new GroupBySet("GROUP_ALL", (byte)32, "", "", priceGb)
											,new GroupBySet("GROUP_ALL", (byte)47, "", "", priceGb)
											,new GroupBySet("GROUP_AGE_GRP_NM", (byte)-111, "DESC")
											,new GroupBySet("GROUP_SEASON_NM", (byte)-111, "DESC")
											,new GroupBySet("GROUP_COLOR_CD", (byte)-111, "DESC")
											,new GroupBySet("GROUP_BENEFIT_GB_NM", (byte)-111, "DESC")};
				
		} else {
			groupBySets = new GroupBySet[] {new GroupBySet(cateGb+"1", (byte)-111, "DESC")
											,new GroupBySet(cateGb+"2", (byte)-111, "DESC")
											,new GroupBySet(cateGb+"3", (byte)-111, "DESC")
											,new GroupBySet(cateGb+"4", (byte)-111, "DESC")
			};
		}
		
			
		
		return groupBySets;
	}
    
    public static FilterSet[] filterSet(Map<String, Object> param) {
		
    	FilterSet[] filterSet = null;
    	// Each entry of priceArr and dcRateArr is expected as a min,max pair separated by a comma.
    	List<String> priceArr = (List<String>)param.get("priceArr");
		
		List<String> dcRateArr = (List<String>)param.get("dcRateArr");
		
		String frontGb = (String)param.get("frontGb");
		if(frontGb == null) {frontGb = "P";}
		
		String priceGb = null;
		if(frontGb.equals("P")) {
			priceGb = "FILTER_PC_CURR_PRICE";
		} else if(frontGb.equals("M")) {
			priceGb = "FILTER_MO_CURR_PRICE";
		} else if(frontGb.equals("A")) {
			priceGb = "FILTER_APP_CURR_PRICE";
		}
			
		
		
		String[] ftpriceArr = null;
		String[] ftdcRateArr = null;
		
		List<FilterSet> filterSetList = new ArrayList<>();
		
		// An empty list prints as [], length 2, so this check skips null and empty lists alike.
		if(priceArr != null && priceArr.toString().length() > 2) {
			
			// Pairs are flattened in order, e.g. [0,5000 and 5000,10000] give 0, 5000, 5000,
			// 10000. The i == 0 branch stores the same slots as the general formula.
			ftpriceArr = new String[priceArr.size()*2];
			for(int i = 0; i < priceArr.size(); i++) {
				if(i == 0) {
					ftpriceArr[i] = priceArr.get(i).split(",")[0];
					ftpriceArr[i+1] = priceArr.get(i).split(",")[1];
				} else {
					ftpriceArr[i*2] = priceArr.get(i).split(",")[0];
					ftpriceArr[i*2+1] = priceArr.get(i).split(",")[1];
				}
			}
			// The price range uses the device price column chosen above, and the discount range
			// uses FILTER_DC_RATE.
			filterSetList.add(new FilterSet((byte)3, priceGb, ftpriceArr));
		}
		
		if(dcRateArr != null && dcRateArr.toString().length() > 2) {
			
			ftdcRateArr = new String[dcRateArr.size()*2];
			for(int i = 0; i < dcRateArr.size(); i++) {
				if(i == 0) {
					ftdcRateArr[i] = dcRateArr.get(i).split(",")[0];
					ftdcRateArr[i+1] = dcRateArr.get(i).split(",")[1];
				} else {
					ftdcRateArr[i*2] = dcRateArr.get(i).split(",")[0];
					ftdcRateArr[i*2+1] = dcRateArr.get(i).split(",")[1];
				}
			}
			filterSetList.add(new FilterSet((byte)3, "FILTER_DC_RATE", ftdcRateArr));
		}
		
		// Contains the price filter, then the discount filter, in that order and only when each is
		// present; with neither the array is empty.
		filterSet = new FilterSet[filterSetList.size()];
		for(int i = 0; i < filterSet.length; i++) {
			filterSet[i] = filterSetList.get(i);
		}
		
		return filterSet;
	}
    
    /**
	 * 下線を削除し、大文字を文字に変更（camelCase） （hashmp用）
	 * 
	 * @param underScore
	 * @return
	 */
	public static String convert2CamelCase(String underScore){
		
		// Returned unchanged only when there is no underscore and the first character is already
		// lower case, e.g. videoM. BRAND_GROUP_NM becomes brandGroupNm and ID becomes id. The
		// input must not be empty, because charAt(0) is read.
		if(!(underScore.indexOf('_') < 0 && Character.isLowerCase(underScore.charAt(0)))){
			StringBuilder result = new StringBuilder();
			boolean nextUpper = false;
			int len = underScore.length();

			for(int i = 0; i < len; i++){
				char currentChar = underScore.charAt(i);
				// Underscores are dropped and only raise the next character. Repeated underscores
				// act as one, e.g. A__B gives aB.
				if(currentChar == '_'){
					nextUpper = true;
				} else{
					if(nextUpper){
						result.append(Character.toUpperCase(currentChar));
						nextUpper = false;
					} 
					else{
						result.append(Character.toLowerCase(currentChar));
					}
				}
			}
			return result.toString();
			
		} else{
			return underScore;
		}    
	}
	
	public static String colorConvert(String colorCd) {
		 
		 
		// Codes are separated by tabs, e.g. BL and WH give BL:#00A1E9,WH:#FFFFFF. Any unknown
		// code, including the single empty part that an empty input splits into, returns null for
		// the whole input.
		String[] colorArr = colorCd.split("\t");
		List<String> colorList = new ArrayList<>();
		for(int i = 0; i < colorArr.length; i++) {
			if(colorArr[i].equals("GR")) {
				colorList.add("GR:#808080");
			} else if(colorArr[i].equals("BL")) {
				colorList.add("BL:#00A1E9");
			} else if(colorArr[i].equals("PU")) {
				colorList.add("PU:#5D0053");
			} else if(colorArr[i].equals("GN")) {
				colorList.add("GN:#008337");
			} else if(colorArr[i].equals("NA")) {
				colorList.add("NA:#001F4B");
			} else if(colorArr[i].equals("BE")) {
				colorList.add("BE:#CC9B4E");
			} else if(colorArr[i].equals("BR")) {
				colorList.add("BR:#964B00");
			} else if(colorArr[i].equals("FT")) {
				colorList.add("FT:#F56600");
			} else if(colorArr[i].equals("KH")) {
				colorList.add("KH:#665B09");
			} else if(colorArr[i].equals("PI")) {
				colorList.add("PI:#EB3E8D");
			} else if(colorArr[i].equals("YE")) {
				colorList.add("YE:#FFF100");
			} else if(colorArr[i].equals("RE")) {
				colorList.add("RE:#E70012");
			} else if(colorArr[i].equals("BK")) {
				colorList.add("BK:#000000");
			} else if(colorArr[i].equals("WH")) {
				colorList.add("WH:#FFFFFF");
			} else if(colorArr[i].equals("GL")) {
				colorList.add("GL:#FEAC00");
			} else if(colorArr[i].equals("DD")) {
				colorList.add("DD:#0D3EA3");
			} else if(colorArr[i].equals("SL")) {
				colorList.add("SL:#D0D0D0");
			} else if(colorArr[i].equals("LR")) {
				colorList.add("LR:#D3C6FB");
			} else if(colorArr[i].equals("BC")) {
				colorList.add("BC:#D9D9D9");
			} else if(colorArr[i].equals("MI")) {
				colorList.add("MI:#2DB6AE");
			} else {
				return null;
			}
		}
		
		
		// Known codes keep their input order and are joined with commas.
		return String.join(",", colorList);
	}
	
	public static int feedbackLog(Map<String, Object> param) throws Exception {
		
		// Uses the same host, port and keyword defaults as the search methods.
		String adminIp = (String)param.get("adminIp");
    	if(adminIp == null) {
    		adminIp = "172.30.89.120";
    	}
    	int adminPort = (param.get("adminPort") == null) ? 5555 : (int)param.get("adminPort");
    	String keyword = (String)param.get("keyword");
    	if(keyword == null) {keyword = "";}
    	String dq_id = (String)param.get("dq_id");
    	if(dq_id == null) {dq_id = "";}
		
    	int returnCode = -1;
    	// Nothing is sent without a dq_id. The result is 0 only when the request returns normally,
    	// and -1 otherwise.
    	if(!dq_id.equals("")) {
    		// Logged against the same GOODS collection that the search queries read from.
    		FeedbackLog feedback = new FeedbackLog("GOODS", keyword, dq_id);
    		try {
        		// As with the searches, the static props are set before the request is made.
        		CommandFeedbackLog.setProps(adminIp, adminPort, 5000, 100, 100);
        		CommandFeedbackLog.request(adminIp, adminPort, feedback);
        		returnCode = 0;
        	} catch (Exception e) {
        		e.printStackTrace();
        		returnCode = -1;
        	}	
    	} else {
    		returnCode = -1;
    	}
	return returnCode;
	}
	
	// 特殊文字処理
	public static String keywordReplace(String str) {
		// replaceAll takes a regex, but these four characters are literal there. Example: <a>"b'
		// becomes ab. A null str would throw, and getGoodsList calls this only with a non-empty
		// keyword.
		str = str.replaceAll(">", "");
		str = str.replaceAll("<", "");
		str = str.replaceAll("\"", "");
		str = str.replaceAll("'", "");
		return str;
	}
}
