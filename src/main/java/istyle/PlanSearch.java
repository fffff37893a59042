/*
 * Serves plan searches over the PLAN_EVENT collection and goods lookups over the GOODS collection,
 * both through CommandSearchRequest, and returns JSONObjects. planSearchApi builds its query from
 * getSelectSet, getWhereSet and getOrderBySet("plan"). For each row with a non-empty GOODS_CD, it
 * writes that code into the caller's parameter map as goodsCd and calls goodsSearchApi, nesting
 * the returned list under planningGoodsList. goodsSearchApi builds its query from
 * getGoodsSelectSet, getGoodsWhereSet and getOrderBySet("goods"), and folds the channel price
 * column into one currPrice key. Both methods name columns with convert2CamelCase.
 */
package istyle;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class PlanSearch {

	/**
	 * GOODS_CD is selected but never written as its own key; planSearchApi uses it only to fetch
	 * the nested goods list.
	 */
	public static ArrayList<SelectSet> getSelectSet() {
		ArrayList<SelectSet> selectSetList = new ArrayList<SelectSet>();
		
		selectSetList.add(new SelectSet("PLAN_SQ"));
		selectSetList.add(new SelectSet("PLAN_NM"));
		selectSetList.add(new SelectSet("DTL_TITLE1"));
		selectSetList.add(new SelectSet("MAIN_PIMG"));
		selectSetList.add(new SelectSet("GOODS_CD"));
		selectSetList.add(new SelectSet("BRAND_NM"));
		selectSetList.add(new SelectSet("NEW_YN"));
		
		return selectSetList;
	}
	
	/**
	 * type must not be null; any value other than P, M or A leaves price as the empty string. The
	 * column order here is the order goodsSearchApi reads values back in.
	 */
	public static ArrayList<SelectSet> getGoodsSelectSet(String type) {
		String price = "";
		
		if( type.equals("P") )
			price = "PC_CURR_PRICE";
		else if( type.equals("M") )
			price = "MO_CURR_PRICE";
		else if( type.equals("A") )
			price = "APP_CURR_PRICE";
		
		ArrayList<SelectSet> selectSetList = new ArrayList<SelectSet>();
 		
		selectSetList.add(new SelectSet("GOODS_CD"));
		selectSetList.add(new SelectSet("GOODS_NM", (byte) 18, 200));
		selectSetList.add(new SelectSet("LIST_PRICE"));
		selectSetList.add(new SelectSet(price));
		selectSetList.add(new SelectSet("SYS_IMG_NM"));
		
		return selectSetList;
	}
	
	/**
	 * Same keyword clauses as the event search, but restricted to plan type P. searchTerm must not
	 * be null. An empty searchTerm drops the keyword clauses, but not that restriction.
	 */
	public static ArrayList<WhereSet> getWhereSet(String searchTerm) {
		ArrayList<WhereSet> WhereSetList = new ArrayList<WhereSet>();
		
		if( !searchTerm.equals("") ) {
				
			WhereSetList.add(new WhereSet((byte) 9));
			WhereSetList.add(new WhereSet("IDX_PLAN_NM", (byte) 1, searchTerm, 100));
			WhereSetList.add(new WhereSet((byte) 6));
			WhereSetList.add(new WhereSet("IDX_PLAN_NM_BI", (byte) 1, searchTerm, 100));
			WhereSetList.add(new WhereSet((byte) 6));
			WhereSetList.add(new WhereSet("IDX_BRAND_NM", (byte) 1, searchTerm, 80));
			WhereSetList.add(new WhereSet((byte) 10));
				
			WhereSetList.add(new WhereSet((byte) 5));
		}	

		WhereSetList.add(new WhereSet("IDX_PLAN_GB", (byte) 1, "P"));
		
		return WhereSetList;
	}
	
	/**
	 * goods is the space-separated code string prepared in goodsSearchApi and must not be null. An
	 * empty string yields an empty list, but goodsSearchApi sends no request in that case.
	 */
	public static ArrayList<WhereSet> getGoodsWhereSet(String goods) {
		ArrayList<WhereSet> WhereSetList = new ArrayList<WhereSet>();
		
		if( !goods.equals("") ) {
				
				WhereSetList.add(new WhereSet((byte) 9));
				WhereSetList.add(new WhereSet("IDX_GOODS_CD_WS", (byte) 2, goods));
				WhereSetList.add(new WhereSet((byte) 10));
		}
		
		return WhereSetList;
	}
	
	/**
	 * type must not be null; goodsSearchApi passes "goods", which takes the else branch and sorts
	 * by SORT_REG_DT.
	 */
	public static OrderBySet[] getOrderBySet(String type){
		
		OrderBySet[] orderBySet = null;
		
		if( type.equals("plan") ) {
			orderBySet = new OrderBySet[] {
				new OrderBySet(true, "SORT_DISP_STDT", (byte) 98)
			};
		} else {
			orderBySet = new OrderBySet[] {
					new OrderBySet(true, "SORT_REG_DT", (byte) 98)
			};
		}
				
		return orderBySet;
	} 
	
	/**
	 * Paging, defaults and the Integer cast on adminPort work as in EventSearch.eventSearchApi.
	 * The result carries response and returnCode but no totalCount. parameter is modified: goodsCd
	 * is overwritten for each row that has a goods code, so after return it holds the last such
	 * code. adminIp, adminPort and frontGb reach goodsSearchApi through that same map.
	 */
	public static JSONObject planSearchApi(Map<String, Object> parameter) {
		
		String adminIp = (String)parameter.get("adminIp");
		int adminPort = (int)parameter.get("adminPort");
		String keyword = (String)parameter.get("keyword");

		if( keyword == null )
			keyword = "";
		
		int pageNo = ( parameter.get("pageNo") == null ) ? 1 : (int)parameter.get("pageNo");
		int pageSize = ( parameter.get("pageSize") == null ) ? 12 : (int)parameter.get("pageSize");
		
		QuerySet querySet = new QuerySet(1);
		
		WhereSet[] whereSet = null;
		SelectSet[] selectSet = null;	
		OrderBySet[] orderBySet = null;
		
		int returnCode = -1;
		String startTag = "<Strong>";
		String endTag = "</Strong>";
		
		Query query = new Query(startTag, endTag);

		ArrayList<SelectSet> selectSetList = null;
		ArrayList<WhereSet> whereSetList = null;
		
		selectSetList = getSelectSet();
		selectSet = new SelectSet[selectSetList.size() ];
		
		for(int a=0; a<selectSetList.size(); a++)
			selectSet[a] = selectSetList.get(a);
		
		whereSetList = getWhereSet( keyword );
		whereSet = new WhereSet[whereSetList.size() ];
		
		for(int b=0; b<whereSetList.size(); b++)
			whereSet[b] = whereSetList.get(b);
		
		orderBySet = getOrderBySet("plan");  
		
		query.setOrderby(orderBySet);	// OrderBy Set 지정
		query.setSelect(selectSet); 	// 검색 필드 수정
		query.setWhere(whereSet);
		query.setFrom( "PLAN_EVENT" );	// Collection Name
		// With pageNo 3 and pageSize 12 this sets 24 to 35.
		query.setResult(pageSize * (pageNo-1) , (pageSize * pageNo )-1); // Query 결과의 범위 설정
		query.setDebug(true);			// Query Debugging
		query.setLoggable(false);       // 검색로그 수집/미수집
		query.setSearchOption(11);
		query.setThesaurusOption(3);
		
		//쿼리 출력 여부.			
		
		query.setPrintQuery(false);     				
		querySet.addQuery(query);

		CommandSearchRequest.setProps(adminIp, adminPort, 5000, 100, 100);
		CommandSearchRequest command = new CommandSearchRequest(adminIp, adminPort);
		  
		Result[] resultlist = null;    // Query List 1개에 대한 결과 개수
		Map<String, Object> resultMap = null;

		Result result = null;          // 1개의 Query String에 대한 결과정보 Null이 아니면 요청한 Query String에 대한 결과가 있다.
		List<Map<String, Object>> rowList = null;
		JSONObject resultJson = new JSONObject();
		
		try {  
			returnCode = command.request(querySet);		
			// A non-positive code raises no error; one newly built Result is used instead, so the
			// loop still runs once.
			if(returnCode > 0) {
				ResultSet results = command.getResultSet();
				resultlist = results.getResultList();
			} else {
				resultlist = new Result[1];
				resultlist[0] = new Result();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		for (int k = 0; resultlist != null && k < resultlist.length; k++)  { 
				
			result = resultlist[k];
			
			rowList = new ArrayList<Map<String, Object>>();
			
			if (result != null) { 
				for (int i = 0; i < result.getRealSize(); i++) { 
					resultMap = new HashMap<String, Object>();
					// Column j is named from select field j. GOODS_CD is kept out of the row map,
					// and every other field goes in under its camelCase name.
					for (int j = 0; j < result.getNumField(); j++) { 
						if( !new String(query.getSelectFields()[j].getField()).equals("GOODS_CD") ) {
							resultMap.put( convert2CamelCase(new String(query.getSelectFields()[j].getField()))
									, new String(result.getResult(i, j)));
						}
						
						// Each row with a non-empty goods code costs one extra goodsSearchApi
						// request. Its result list is stored as planningGoodsList, or null if that
						// call returned no result key.
						if( new String(query.getSelectFields()[j].getField()).equals("GOODS_CD") && 
							!new String(result.getResult(i, j)).equals("") ) {
								parameter.put("goodsCd", new String(result.getResult(i, j)));
								HashMap<String,Object> searchReturn = goodsSearchApi(parameter);
								
								resultMap.put("planningGoodsList", searchReturn.get("result"));
						}							
					}  
					
					rowList.add(resultMap);
				} 
			}
			
			resultJson.put("response", rowList);
			
		}
		
		resultJson.put("returnCode", returnCode);
		
		return resultJson;
	}
	
	/**
	 * Reads adminIp, adminPort, frontGb (default P) and goodsCd. goodsCd must be present, because
	 * replace is called on it. Commas become spaces, so "A1,B2" is sent as "A1 B2". The returned
	 * object holds only result; returnCode is not included.
	 */
	public static JSONObject goodsSearchApi(Map<String, Object> parameter) {
		
		String adminIp = (String)parameter.get("adminIp");
		int adminPort = (int)parameter.get("adminPort");
		String frontGb = (String)parameter.get("frontGb");
		
		if( frontGb == null )
			frontGb = "P";
		
		String goodsCd = (String)parameter.get("goodsCd");
		goodsCd = goodsCd.replace(",", " ");	
		
		QuerySet querySet = new QuerySet(1);
		
		WhereSet[] whereSet = null;
		SelectSet[] selectSet = null;	
		OrderBySet[] orderBySet = null;
				
		int returnCode = -1;
		String startTag = "<Strong>";
		String endTag = "</Strong>";
		
		Query query = new Query(startTag, endTag);

		ArrayList<SelectSet> selectSetList = null;
		ArrayList<WhereSet> whereSetList = null;
		
		selectSetList = getGoodsSelectSet(frontGb);
		selectSet = new SelectSet[selectSetList.size() ];
		
		for(int a=0; a<selectSetList.size(); a++)
			selectSet[a] = selectSetList.get(a);
		
		whereSetList = getGoodsWhereSet( goodsCd );
		whereSet = new WhereSet[whereSetList.size() ];
		
		for(int b=0; b<whereSetList.size(); b++)
			whereSet[b] = whereSetList.get(b);
		
		orderBySet = getOrderBySet("goods");  
		
		query.setOrderby(orderBySet);	// OrderBy Set 지정
		query.setSelect(selectSet); 	// 검색 필드 수정
		query.setWhere(whereSet);
		query.setFrom( "GOODS" );	// Collection Name
		// By the paging rule above, where page 1 of 12 maps to 0 and 11, this range covers
		// positions 0 and 1.
		query.setResult(0 , 1); // Query 결과의 범위 설정
		query.setDebug(true);			// Query Debugging
		query.setLoggable(false);       // 검색로그 수집/미수집
		query.setSearchOption(11);
		query.setThesaurusOption(3);
		
		//쿼리 출력 여부.			
		
		query.setPrintQuery(false);     				
		querySet.addQuery(query);
		
		// Taken once after the query is built; column z of each row is named from selectFields[z].
		SelectSet[] selectFields = query.getSelectFields();
		
		CommandSearchRequest.setProps(adminIp, adminPort, 5000, 100, 100);
		CommandSearchRequest command = new CommandSearchRequest(adminIp, adminPort);
		  
		Result[] resultlist = null;    // Query List 1개에 대한 결과 개수
		
		Result result = null;          // 1개의 Query String에 대한 결과정보 Null이 아니면 요청한 Query String에 대한 결과가 있다.
		
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		
		JSONObject resultJson = new JSONObject();
		
		try {  
			// For an empty code no request is made, so resultlist stays null, the loop is skipped
			// and an empty JSONObject is returned.
			if (!goodsCd.equals("")) {  
				returnCode = command.request(querySet);		
				if(returnCode > 0) {
					ResultSet results = command.getResultSet();
					resultlist = results.getResultList();
				} else {
					resultlist = new Result[1];
					resultlist[0] = new Result();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		for (int k = 0; resultlist != null && k < resultlist.length; k++)  { 
				
			result = resultlist[k];
			
			if (result != null) { 
				for (int i = 0; i < result.getRealSize(); i++) { 
					Map<String, Object> rowMap = new HashMap<String, Object>();
					for (int z = 0; z < result.getNumField(); z++) { 
						String field = null;
						String value = null;
						
	                     field = convert2CamelCase(new String(selectFields[z].getField()));
	                     value = new String(result.getResult(i, z));		
	                     
	                     // All three channel price columns end up under currPrice, so callers see
	                     // one key whatever frontGb was: with frontGb M, MO_CURR_PRICE becomes
	                     // moCurrPrice and then currPrice.
	                     if( field.equals("pcCurrPrice") || field.equals("moCurrPrice") || field.equals("appCurrPrice") )
	                    	 field = "currPrice";
	                     
	                     // Map에 넣는다.
	                     rowMap.put(field, value);
					}
					resultList.add(rowMap);
				} 
			}
			
			// resultList is declared outside the loop, so it collects the rows of every result,
			// unlike the per-pass rowList in planSearchApi.
			resultJson.put("result", resultList);	
			
		}
		
		return resultJson;
	}
		
	/**
	 * Same conversion as in EventSearch: LIST_PRICE gives listPrice and SYS_IMG_NM gives sysImgNm.
	 * A lower-case name with no underscore is returned as is; an empty string throws at charAt(0).
	 */
	public static String convert2CamelCase(String underScore) {
     	if(underScore.indexOf('_') < 0 && Character.isLowerCase(underScore.charAt(0))){
     		return underScore;
     	}
     	StringBuilder result = new StringBuilder();
     	boolean nextUpper = false;
     	int len = underScore.length();
     	for(int i = 0; i < len; i++){
     		char currentChar = underScore.charAt(i);
     		if(currentChar == '_'){
     			nextUpper = true;
     		}else{
     			if(nextUpper){
     				result.append(Character.toUpperCase(currentChar));
     				nextUpper = false;
     			}else{
     				result.append(Character.toLowerCase(currentChar));
     			}
     		}
     	}
     	return result.toString();
	}
	
}
