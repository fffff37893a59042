/*
 * Builds search-engine queries and flattens their results into JSON objects for autocomplete,
 * category/brand and goods lookups, and trend keywords. The small static helpers supply the
 * select, where, order and group clauses for a query. benerSearchApi sends one or two queries and
 * maps result columns back to names by their position in getSelectSets, so that array's order is
 * part of how rows are parsed. getAutoComplete runs a keyword query and may retry once with a
 * typo-corrected word. It then calls benerSearchApi twice, passing the keyword through the same
 * parameter map it was given. trendKeyword is a single fixed query for ranked keywords.
 */
package istyle;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class AutoSearch {
	// select selectSets
	public static SelectSet[] getSelectSets(String type) {
		// The price column depends on the front type code: "P", "M" and "A" pick the PC, MO and
		// APP price columns, and any other code leaves the column name empty.
		String price = "";
		if(type.equals("P")) {
			price = "PC_CURR_PRICE";
		} else if (type.equals("M")) {
			price = "MO_CURR_PRICE";
		} else if (type.equals("A")) {
			price = "APP_CURR_PRICE";
		}
		
		// benerSearchApi maps result column z to element z of this array, so order matters:
		// COLOR_CD must come before COLOR_CHIPS and OPT_CD1, and VIDEO_M before VIDEO_S.
		SelectSet[] selectSets = {	new SelectSet("BRAND_GROUP_NM"),
									new SelectSet("GOODS_CD"),
									new SelectSet("GOODS_FULL_NM"),
									new SelectSet("GOODS_TNM"),
									new SelectSet("LIST_PRICE"),
									new SelectSet(price),
									new SelectSet("SYS_IMG_NM"),
									new SelectSet("SYS_IMG_NM2"),
									new SelectSet("SIZES"),
									new SelectSet("BENEFIT_GB_NM"),
									new SelectSet("COLOR_CD"),
									new SelectSet("AD_KEYWORD"),
									new SelectSet("VIDEO_M"),
									new SelectSet("VIDEO_S"),
									new SelectSet("SELF_GOODS_YN"),
									new SelectSet("COLOR_CHIPS"),
									new SelectSet("OPT_CD1")

		};
		return selectSets;
	}

	// where whereSets	
	public static WhereSet[] getWhereSets(String searchTerm, String type) {
		List<WhereSet> whereSetList = new ArrayList<>();
		// An empty term, or a type other than goods, cate or brand, yields a zero-length array.
		if(!searchTerm.equals("")) {
			// The goods search puts two goods-name index conditions inside single-byte entries,
			// and the numeric last argument differs between the two indexes.
			if(type.equals("goods")) {
				whereSetList.add(new WhereSet((byte)9));
				whereSetList.add(new WhereSet("IDX_GOODS_NM", (byte)1, searchTerm, 1000));
				whereSetList.add(new WhereSet((byte)6));
				whereSetList.add(new WhereSet("IDX_GOODS_NM_BI", (byte)1, searchTerm, 500));
				whereSetList.add(new WhereSet((byte)10));
			} else if(type.equals("cate")){
				whereSetList.add(new WhereSet("IDX_CATE4_UN", (byte)1, searchTerm, 200));
			} else if(type.equals("brand")){
				whereSetList.add(new WhereSet("IDX_BRAND_GROUP_KNM_UN", (byte)1, searchTerm, 300));
				whereSetList.add(new WhereSet((byte)6));
				whereSetList.add(new WhereSet("IDX_BRAND_GROUP_ENM_UN", (byte)1, searchTerm, 300));
			}
		}
		
		// Copies the list into an array in the same order, since the query setters take arrays.
		WhereSet[] whereSets = new WhereSet[whereSetList.size()];
		for(int i = 0; i < whereSetList.size(); i++) {
			whereSets[i] = whereSetList.get(i);
		}
		
		return whereSets;
	}
	
	// orderby
	public static OrderBySet[] getOrderBySet()
	{
		OrderBySet[] orderBySet = new OrderBySet[] {
			new OrderBySet(true,"SORT_ORDER_CNT",(byte)98)
		};
		
		return orderBySet;
	}
	
	/**
	 * Returns null for any type other than cate and brand; benerSearchApi only asks for a group
	 * set in the catebrand case, with those two types.
	 */
	public static GroupBySet[] getGroupBySet(String type) {			
		if(type.equals("cate")) {
			GroupBySet[] groupBySet = {new GroupBySet("GROUP_CATE3",(byte)-111,"DESC")};
			return groupBySet;
		} else if(type.equals("brand")){
			GroupBySet[] groupBySet = {new GroupBySet("GROUP_BRAND",(byte)-111,"DESC")};
			return groupBySet;
		}
		
		return null;
	}
	
	// search api connector
	public static JSONObject benerSearchApi(Map<String, Object> parameter, String type) {
		
		// adminPort must be stored as an Integer: a missing value or a String fails the cast or
		// the unboxing, unlike trendKeyword, which parses any value.
		String adminIp = (String) parameter.get("adminIp");
		int adminPort = (int) parameter.get("adminPort");
		String keyword = (String) parameter.get("keyword");
		if (keyword == null) keyword = "";
		String frontGb = (String) parameter.get("frontGb");
		if (frontGb == null) frontGb = "P";
		
		// goods sends one query and every other type sends two; for catebrand, query 0 groups by
		// category and query 1 by brand, while any other non-goods type sends two identical goods
		// queries.
		int queryCount = 0;
		if(type.equals("goods")) queryCount = 1;
		else queryCount = 2;
		
		// initial query
		QuerySet querySet = new QuerySet(queryCount);	
		int returnCode = -1;
		
		CommandSearchRequest command = null;
		// Every query is given these tags for highlighting matches in its result.
		String startTag = "<Strong>"; // result hightlight
		String endTag = "</Strong>";	
		
		for(int i = 0; i < queryCount; i++) {
			Query query = new Query(startTag, endTag);	// Query
			if(type.equals("catebrand")) {
				if(i == 0) {
					query.setWhere(getWhereSets(keyword, "cate"));
					query.setGroupBy(getGroupBySet("cate"));
				} else if (i == 1){
					query.setWhere(getWhereSets(keyword, "brand"));
					query.setGroupBy(getGroupBySet("brand"));
				}
			} else {
				query.setSelect(getSelectSets(frontGb));
				query.setWhere(getWhereSets(keyword, type));
				query.setOrderby(getOrderBySet());
			}
			// These settings apply to every query in the set, whatever its type.
			query.setFrom("GOODS");
			query.setResult(0, 4);		// Set the number of returned data
			query.setDebug(true); 		// debug	
			query.setLoggable(false);	// no result logs
			query.setSearchOption(11);
			query.setPrintQuery(false);
			querySet.addQuery(query);	// add query
		}
		
		// result receiving
		Result resultlist[] = null;
		Result result = null;
		JSONObject resultJson = new JSONObject();
		Map<String, Object> brandMap = new HashMap<>();	
		List<Map<String, Object>> resultList = new ArrayList<>();
		List<Map<String, Object>> cateList = new ArrayList<>();
		
		try {
			// With an empty keyword no request is sent, resultlist stays null, the parsing loop is
			// skipped and an empty JSON object is returned.
			if(!keyword.equals("")) {
				command = new CommandSearchRequest(adminIp, adminPort);
				returnCode = command.request(querySet); // request
				
				// A non-positive return code is replaced by one empty Result, so the parsing below
				// sees a single result with no rows.
				if(returnCode > 0) {
					ResultSet results = command.getResultSet(); // get result
					resultlist = results.getResultList();
				} else {
					resultlist = new Result[1];
					resultlist[0] = new Result();
				}
				
			}
			
		} catch(Exception e) {
			// The exception is printed and swallowed, so the caller gets whatever parsing produces
			// from resultlist as it stood.
			e.printStackTrace();
		}
		
		// parsing
		for(int k = 0; resultlist != null && k < resultlist.length; k++)
		{	
			// k is the query's position in the set, which tells the group parsing below whether it
			// holds categories (0) or brands (1).
			result = resultlist[k];		
			
			if(result!= null){
				for(int i = 0; i < result.getRealSize(); i++)
				{
					Map<String, Object> rowMap = new HashMap<>();
					String colorCd = null;
					
					for(int z = 0; z < result.getNumField(); z++){
						String field = null;
						String value = null;
						
						// Column names come from the select array by position and are camel-cased,
						// e.g. BRAND_GROUP_NM becomes brandGroupNm.
						field = convert2CamelCase(new String(getSelectSets(frontGb)[z].getField()));
						value = new String(result.getResult(i, z));
						
						// An empty COLOR_CHIPS is rebuilt from the COLOR_CD value seen earlier in
						// the same row, e.g. "BK\tWH" gives "BK:#000000,WH:#FFFFFF".
						if(field.equals("colorChips")){
							if(value.equals("")) {
								value = colorConvert(colorCd);
							} 						
						} else if(field.equals("benefitGbNm")) {
							field = "benefits";
						} else if(field.equals("videoM")) {
							field = "videos";
						} else if(field.equals("videoS")) {
							if(!value.equals("")) {
								field = "videos";
								// Relies on VIDEO_M being selected before VIDEO_S. Both go into
								// "videos", e.g. "a.mp4" and "b.mp4" give "a.mp4,b.mp4". An empty
								// VIDEO_S leaves the VIDEO_M value unchanged.
								value = rowMap.get("videos") + "," + value;
							} else {
								field = "videos";
								value = (String) rowMap.get("videos");
							}								
						} else if(field.equals("colorCd")) {
							// The code is kept in a local for the COLOR_CHIPS fallback as well as
							// being stored under colorCd.
							colorCd = value;
						} else if(field.equals("optCd1")) {
							// OPT_CD1 is read after COLOR_CD, so its value replaces colorCd in the
							// row map, while the local colorCd still holds the COLOR_CD value.
							field = "colorCd";
						} else if(field.equals("pcCurrPrice") || field.equals("moCurrPrice") || field.equals("appCurrPrice")) {
							// Whichever price column frontGb selected, the row exposes it under
							// the one name currPrice.
							field = "currPrice";
						}
												
						rowMap.put(field, value);
						
					}
					resultList.add(rowMap);
					// The same list object is stored on every row, so repeated puts only refresh
					// the key.
					resultJson.put("goodsList", resultList);	

				}
				
			}	
			
			// Group result
			if(result.getGroupResultSize() != 0) {
				// Group results are read for each result that has any, whether or not it had rows.
				GroupResult[] groupResults = result.getGroupResults();
				// Used MultiQuery, so repeat.
				for(int i = 0; i < groupResults.length; i++) {
					int rSize = groupResults[i].groupResultSize();
					for(int j = 0; j < rSize; j++) {
						if(k == 0){
							// Group ids of "NULL" or empty are skipped for categories.
							if(!new String(groupResults[i].getId(j)).equals("NULL") && !new String(groupResults[i].getId(j)).equals("")) {							
								Map<String, Object> cateMap = new HashMap<>();
								String cate1 = null;
								String cate2 = null;
								String cate3 = null;
								// Only raw positions 0 to 2 are kept, and a skipped NULL id still
								// uses up one of those positions, so fewer than three categories
								// can result.
								if(j < 3) {
									// An id is expected as three levels joined by '>', each level
									// a name and a number joined by '_', e.g.
									// "Women_10>Tops_20>Tees_30" gives cate1Nm "Women" and cate1No
									// 10.
									cate1 = new String(groupResults[i].getId(j)).split(">")[0];
									cate2 = new String(groupResults[i].getId(j)).split(">")[1];
									cate3 = new String(groupResults[i].getId(j)).split(">")[2];
									
									cateMap.put("cate1No", Integer.parseInt(cate1.split("_")[1]));
									cateMap.put("cate1Nm", cate1.split("_")[0]);
									cateMap.put("cate2No", Integer.parseInt(cate2.split("_")[1]));
									cateMap.put("cate2Nm", cate2.split("_")[0]);			
									cateMap.put("cate3No", Integer.parseInt(cate3.split("_")[1]));
									cateMap.put("cate3Nm", cate3.split("_")[0]);
									cateList.add(cateMap);
								}							
							}
						} else if( k == 1 && j == 0) {
							// For the brand query only the first group id is used, e.g. "Name_42"
							// gives brandGroupNo 42 and brandGroupNm "Name".
							brandMap.put("brandGroupNo", Integer.parseInt(new String(groupResults[i].getId(j)).split("_")[1]));
							brandMap.put("brandGroupNm", new String(groupResults[i].getId(j)).split("_")[0]);
						} 
						
					}
				
				}
				// Both keys are written only when some result had groups, and later writes store
				// the same map and list objects again.
				resultJson.put("brand", brandMap);
				resultJson.put("cateList", cateList);
			}
		}
		 
		return resultJson;
	}
	
	// search auto complete
	public static JSONObject getAutoComplete(Map<String, Object> parameter) throws IRException {
				
		// autosearch api parameters
		String adminIp = (String) parameter.get("adminIp");
		// adminPort must be stored as an Integer here as well, or the cast fails.
		if(adminIp == null) adminIp = "";
		int adminPort = (int) parameter.get("adminPort");
		String keyword = (String) parameter.get("keyword");
		if (keyword == null) keyword = "";
		
		String searchKeyword = "";
		int total = 0;
		
		Query query = new Query();
		QuerySet querySet = new QuerySet(1);
		Result result = null;
		Result[] resultlist = null;
		SelectSet[] selectSet = null;
		SelectSet[] selectFields = null;
		WhereSet[] whereSet = null;
		OrderBySet[] orderBySet = null;
		
		selectSet = new SelectSet[] { new SelectSet("KEYWORD", (byte)16) };									
		// The keyword is matched against IDX_KEYWORD and IDX_CHO, inside single-byte entries in
		// the same shape as the goods where set.
		whereSet = new WhereSet[] {new WhereSet((byte)9),
								  new WhereSet("IDX_KEYWORD", (byte)1, keyword, 100), 
								  new WhereSet((byte)6),
								  new WhereSet("IDX_CHO", (byte)1, keyword, 100), 
								  new WhereSet((byte)10)};
		orderBySet = new OrderBySet[] { new OrderBySet(true, "SORT_CNT", (byte)99) };	
		
		query.setFrom("AUTOSEARCH");						// autosearch collection name
		query.setSelect(selectSet);							// resulting schemas
		query.setWhere(whereSet);							// searchable conditions
		query.setOrderby(orderBySet);						// sort conditions
		query.setResult(0 , 9);								// the number of resulting data
		query.setSearchOption(11);							// search option
		query.setDebug(true);								// debug output
		// The typo modifier makes the engine return a corrected form of the keyword, which is read
		// back from the result value "typo-result".
		query.setResultModifier("typo");					// typing modifier
		query.setValue("typo-parameters", keyword);					// typo correction input
		query.setValue("typo-options", "ALPHABETS_TO_HANGUL");	
		querySet.addQuery(query);		
		
		// These fields from the first query are also used to parse a retry's rows, which works
		// because the retry selects with the same selectSet.
		selectFields = query.getSelectFields();	
		
		// Connection properties are set before the command is constructed and used for both the
		// first request and any retry.
		CommandSearchRequest.setProps(adminIp, adminPort, 5000, 100, 100);
		CommandSearchRequest command = new CommandSearchRequest(adminIp, adminPort);
		
		int returnCode = command.request(querySet);  
				
		if(returnCode > 0)
		{
			// result validation
			ResultSet results = command.getResultSet();         // the result receiving
			resultlist = results.getResultList();	 
								
		} else {
			resultlist = new Result[1];
			resultlist[0] = new Result();
		}	
		
		// validation of typo correction query words
		List<Map<String, String>> autoList = new ArrayList<>();
		Map<String, String> resultMap = new HashMap<>();
		List<String> autoKeywords = new ArrayList<String>();
		String corrected = resultlist[0].getValue("typo-result");
		// A retry happens only when the first query found no rows and the corrected word is
		// non-null, non-empty and different from the keyword.
		if(resultlist[0].getRealSize() <= 0 && !keyword.equals(corrected))
		{
			if(corrected != null && !corrected.equals(""))
			{
				// request
				whereSet = new WhereSet[] {new WhereSet((byte)9),
										   new WhereSet("IDX_KEYWORD", (byte)1, corrected, 100), 
										   new WhereSet((byte)6),
										   new WhereSet("IDX_CHO", (byte)1, corrected, 100), 
										   new WhereSet((byte)10)};
				// The retry query searches for the corrected word and sets no typo modifier, so at
				// most one correction is tried.
				query = new Query();
				query.setFrom("AUTOSEARCH");
				query.setSelect(selectSet);
				query.setWhere(whereSet);
				query.setOrderby(orderBySet);
				query.setResult(0 , 9);
				query.setSearchOption(11);
				query.setDebug(true);
				querySet = new QuerySet(1);
				querySet.addQuery(query);
				
				returnCode = command.request(querySet);
				
				if(returnCode > 0)
				{
					// result validation
					ResultSet results = command.getResultSet();         // getting the result
					resultlist = results.getResultList();				
				} 
					 	 
				else {
					resultlist = new Result[1];
					resultlist[0] = new Result();
				}				
				
				
			}
		}
		
		// parsing
		for(int k = 0; resultlist != null && k < resultlist.length; k++)
		{	
			result = resultlist[k];		
			// total is overwritten on each pass, so it ends as the total size of the last result,
			// while rows are taken from result 0 only.
			total = result.getTotalSize();
			if(k==0 && result!= null && result.getRealSize() != 0)
			{
				for(int i = 0; i < result.getRealSize(); i++)
				{
					resultMap = new HashMap<>();
					for(int j = 0; j < result.getNumField(); j++)
					{
						// With KEYWORD as the only column, searchKeyword ends as the first
						// suggestion, which drives the goods search below.
						if(i == 0) searchKeyword = new String(result.getResult(i, j));
						resultMap.put(convert2CamelCase(new String(selectFields[j].getField())), new String(result.getResult(i, j)));		
						autoKeywords.add(new String(result.getResult(i, j)));
					}
					autoList.add(resultMap);
				} 
			
			}
		}
		
		JSONObject resultJson = new JSONObject();
		resultJson.put("autoKeywords", autoKeywords);
		resultJson.put("returnCode", returnCode);
		
		// The keyword is written back into the caller's map, with "" if it was absent, because
		// benerSearchApi reads it from there.
		parameter.put("keyword", keyword);
		// The category and brand lookup uses the typed keyword, and cateList or brand comes out
		// null when that lookup found no groups.
		HashMap<String, Object> searchReturn = benerSearchApi(parameter, "catebrand");
		resultJson.put("cateList", searchReturn.get("cateList"));
		resultJson.put("brand", searchReturn.get("brand"));
		
		if(total > 0) {
			// The goods search uses the top suggestion rather than the typed keyword, and the
			// caller's map is left holding that suggestion.
			parameter.put("keyword", searchKeyword);
			searchReturn = benerSearchApi(parameter, "goods");
			resultJson.put("goodsList", searchReturn.get("goodsList"));
		} 
	
		return resultJson;
	}
	
	// trend keyword
	public static JSONObject trendKeyword(Map<String, Object> parameter) throws IRException {
		Query query = new Query();
		QuerySet querySet = new QuerySet(1);
		// api parameters
		String adminIp = (String) parameter.get("adminIp");
		if (adminIp == null) adminIp = "";
		// Accepts the port as a number or a numeric string, since any value is parsed from its
		// text.
		int adminPort = Integer.parseInt(parameter.get("adminPort").toString());
		
		Result result = null;
		Result[] resultlist = null;
		SelectSet[] selectFields = null;
		
		List<Map<String, String>> trendList = new ArrayList<>();
		Map<String, String> resultMap = new HashMap<>();	
		
		SelectSet[] selectSet = {
				new SelectSet("KEYWORD", (byte)16),
	        	new SelectSet("RANKING", (byte)16),
	        	new SelectSet("PREV_RANK", (byte)16)
		};																// selectable fields
		// The match term is the fixed word "trend", so every call runs the same query.
		WhereSet[] whereSet = {
				new WhereSet("IDX_TRENDS_ID", (byte)1, "trend", 100)
		};
		OrderBySet[] orderbySet = {
				new OrderBySet(true, "SORT_RANKING", (byte)99)
		};		// sort							

		query.setFrom("TRENDKEYWORD");                                    // trend keyword collection name
		query.setSelect(selectSet);         				// resulting schemas
		query.setWhere(whereSet);							// searchable conditions
		query.setOrderby(orderbySet);        				// sort conditions
		query.setResult(0 , 29);							// the number of resulting data
		query.setDebug(true);								// debug output
		query.setSearchOption(11);							// search option
		query.setPrintQuery(false);
		querySet.addQuery(query);	
		
		selectFields = query.getSelectFields();
				
		CommandSearchRequest command = new CommandSearchRequest(adminIp, adminPort);
		
		int returnCode = command.request(querySet);  
				
		if(returnCode > 0)
		{
			// result validation
			ResultSet results = command.getResultSet();         // getting the result
			resultlist = results.getResultList();							
		}		 	 
		else {
			resultlist = new Result[1];
			resultlist[0] = new Result();
		}
		
		// parsing
		for(int k = 0; resultlist != null && k < resultlist.length; k++)
		{	
			result = resultlist[k];		
			
			// Only the first result is parsed; returnCode is reported as is, so callers can tell a
			// failed request from an empty list.
			if(k==0 && result!= null && result.getRealSize() != 0)
			{
				for(int i = 0; i < result.getRealSize(); i++)
				{
					resultMap = new HashMap<>();
					for(int j = 0; j < result.getNumField(); j++)
					{
						// Keys come out as keyword, ranking and prevRank.
						resultMap.put(convert2CamelCase(new String(selectFields[j].getField())), new String(result.getResult(i, j)));		
					}
					trendList.add(resultMap);
				} 
			}
		}
		
		JSONObject resultJson = new JSONObject();
		resultJson.put("trendList", trendList);
		resultJson.put("returnCode", returnCode);
		
		return resultJson;		
	}	
   
    public static String convert2CamelCase(String underScore) {
        
        // Input must be non-empty because charAt(0) is read; a name with no underscore that starts
        // lower-case, such as goodsCd, is returned unchanged.
        if (underScore.indexOf('_') < 0 && Character.isLowerCase(underScore.charAt(0))){
            return underScore;
        }
        StringBuilder result = new StringBuilder();
        boolean nextUpper = false;
        int len = underScore.length();
        
        // Underscores are dropped and the next letter is upper-cased, with every other letter
        // lower-cased, e.g. VIDEO_M gives videoM and KEYWORD gives keyword.
        for (int i = 0; i < len; i++) {
            char currentChar = underScore.charAt(i);
            if (currentChar == '_') {
                nextUpper = true;
            } else {
                if (nextUpper) {
                    result.append(Character.toUpperCase(currentChar));
                    nextUpper = false;
                } else {
                    result.append(Character.toLowerCase(currentChar));
                }
            }
        }        
        return result.toString();
    }  
    
    // color hex conversion
    public static String colorConvert(String colorCd) {
    	// The input holds color codes separated by tabs.
    	String[] colorArr = colorCd.split("\t");
    	List<String> colorList = new ArrayList<>();
    	
    	for(int i = 0; i < colorArr.length; i++) {    		
			// Each known code becomes "CODE:#hex", and any unknown code makes the whole method
			// return null, discarding the codes already matched.
			if(colorArr[i].equals("GR")) colorList.add("GR:#808080");
			else if(colorArr[i].equals("BL")) colorList.add("BL:#00A1E9");
			else if(colorArr[i].equals("PU")) colorList.add("PU:#5D0053");
			else if(colorArr[i].equals("GN")) colorList.add("GN:#008337");
			else if(colorArr[i].equals("NA")) colorList.add("NA:#001F4B");
			else if(colorArr[i].equals("BE")) colorList.add("BE:#CC9B4E");
			else if(colorArr[i].equals("BR")) colorList.add("BR:#964B00");
			else if(colorArr[i].equals("FT")) colorList.add("FT:#F56600");
			else if(colorArr[i].equals("KH")) colorList.add("KH:#665B09");
			else if(colorArr[i].equals("PI")) colorList.add("PI:#EB3E8D");
			else if(colorArr[i].equals("YE")) colorList.add("YE:#FFF100");
			else if(colorArr[i].equals("RE")) colorList.add("RE:#E70012");
			else if(colorArr[i].equals("BK")) colorList.add("BK:#000000");
			else if(colorArr[i].equals("WH")) colorList.add("WH:#FFFFFF");
			else if(colorArr[i].equals("GL")) colorList.add("GL:#FEAC00");
			else if(colorArr[i].equals("DD")) colorList.add("DD:#0D3EA3");
			else if(colorArr[i].equals("SL")) colorList.add("SL:#D0D0D0");
			else if(colorArr[i].equals("LR")) colorList.add("LR:#D3C6FB");
			else if(colorArr[i].equals("BC")) colorList.add("BC:#D9D9D9");
			else if(colorArr[i].equals("MI")) colorList.add("MI:#2DB6AE");
			else return null;
    	}
		// Matches are joined with commas in input order, e.g. "GR\tRE" gives
		// "GR:#808080,RE:#E70012".
		return String.join(",", colorList);
    	
    }
}
