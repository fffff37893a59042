/*
 * Builds one search query against the PLAN_EVENT collection from a keyword and paging values,
 * sends it through CommandSearchRequest and turns the returned rows into a JSONObject.
 * eventSearchApi assembles the query from getSelectSet, getWhereSet and getOrderBySet, copying
 * each list into the array the Query setters take. It then names each returned column with
 * convert2CamelCase, reformatting the two display-date columns on the way out. No state is kept
 * between calls.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class EventSearch {
	
		
	/**
	 * The order of these columns is the order of query.getSelectFields() in eventSearchApi, which
	 * pairs select field j with result column j; each name becomes a camelCase JSON key, e.g.
	 * PLAN_SQ becomes planSq.
	 */
	public static ArrayList<SelectSet> getSelectSet() {
		ArrayList<SelectSet> selectSetList = new ArrayList<SelectSet>();
		
		selectSetList.add(new SelectSet("PLAN_SQ"));
		selectSetList.add(new SelectSet("PLAN_NM"));
		selectSetList.add(new SelectSet("MAIN_PIMG"));
		selectSetList.add(new SelectSet("DISP_STDT"));
		selectSetList.add(new SelectSet("DISP_EDDT"));
		selectSetList.add(new SelectSet("NEW_YN"));
		
		return selectSetList;
	}
	
	/**
	 * searchTerm must not be null. An empty searchTerm drops the keyword clauses, but the
	 * IDX_PLAN_GB clause stays.
	 */
	public static ArrayList<WhereSet> getWhereSet(String searchTerm) {
		ArrayList<WhereSet> WhereSetList = new ArrayList<WhereSet>();
		// Both values go into one IDX_PLAN_GB clause that is built after the keyword block.
		String[] planGb = {"E", "C"};
		
		if( !searchTerm.equals("") ) {
				
			// The same searchTerm is matched against IDX_PLAN_NM, IDX_PLAN_NM_BI and IDX_BRAND_NM,
			// with the byte-only entries placed around and between them; the list is sent in this
			// order, so a new term clause belongs inside this block in the same pattern.
			WhereSetList.add(new WhereSet((byte) 9));
			WhereSetList.add(new WhereSet("IDX_PLAN_NM", (byte) 1, searchTerm, 100));
			WhereSetList.add(new WhereSet((byte) 6));
			WhereSetList.add(new WhereSet("IDX_PLAN_NM_BI", (byte) 1, searchTerm, 100));
			WhereSetList.add(new WhereSet((byte) 6));
			WhereSetList.add(new WhereSet("IDX_BRAND_NM", (byte) 1, searchTerm, 80));
			WhereSetList.add(new WhereSet((byte) 10));
				
			// This trailing entry sits between the keyword block and the IDX_PLAN_GB clause, so it
			// is present only when there is a keyword.
			WhereSetList.add(new WhereSet((byte) 5));
		}	

		WhereSetList.add(new WhereSet("IDX_PLAN_GB", (byte) 2, planGb));
		
		return WhereSetList;
	}
	
	public static OrderBySet[] getOrderBySet( ){
		
		OrderBySet[] orderBySet = new OrderBySet[] {
				new OrderBySet(false, "SORT_DISP_STDT", (byte) 98)
		};
		
		return orderBySet;
	} 
	
	/**
	 * adminPort must hold an Integer, since the cast unboxes it. The returned object always has
	 * returnCode; response and totalCount appear only once a result list exists, so if
	 * command.request throws, only returnCode, still -1, comes back.
	 */
	public static JSONObject eventSearchApi(Map<String, Object> parameter) {
		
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
		
		orderBySet = getOrderBySet();  
		
		query.setOrderby(orderBySet);	// OrderBy Set 지정
		query.setSelect(selectSet); 	// 검색 필드 수정
		query.setWhere(whereSet);
		query.setFrom( "PLAN_EVENT" );	// Collection Name
		// With pageNo 2 and pageSize 12 this sets 12 to 23; page 1 gives 0 to 11.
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
			// A non-positive code raises no error: one newly built Result is used instead, so the
			// loop below still runs once.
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
		
		int totalCount = 0;
		// Each pass replaces response and totalCount, so with several results the last one decides
		// both.
		for (int k = 0; resultlist != null && k < resultlist.length; k++)  { 
				
			result = resultlist[k];
			totalCount = result.getTotalSize();
			
			rowList = new ArrayList<Map<String, Object>>();
			
			if (result != null) { 
				for (int i = 0; i < result.getRealSize(); i++) { 
					resultMap = new HashMap<String, Object>();
					for (int j = 0; j < result.getNumField(); j++) { 

						//date 형식 변환
						if( new String(query.getSelectFields()[j].getField()).equals("DISP_STDT")||
							new String(query.getSelectFields()[j].getField()).equals("DISP_EDDT")){
							
							// A stored value in yyyyMMddhhmmss form is rewritten as yyyy.MM.dd. A
							// value in another form, or an empty one, is kept as stored.
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
							SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd");
							Date date = null;
							
							try {
								date = dateFormat.parse(new String(result.getResult(i, j)));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							
							// DISP_STDT is stored as dispStdt and DISP_EDDT as dispEddt.
							resultMap.put( convert2CamelCase(new String(query.getSelectFields()[j].getField()))
									,(date == null) ? new String(result.getResult(i, j)) : fmt.format(date));
							
							
						} else {							
							resultMap.put( convert2CamelCase(new String(query.getSelectFields()[j].getField()))
									, new String(result.getResult(i, j)));
						}
					}  
					
					rowList.add(resultMap);
				} 
			}
			
			resultJson.put("response", rowList);
			resultJson.put("totalCount", totalCount);
			
		}
		
		resultJson.put("returnCode", returnCode);
		
		return resultJson;
	}
	
	/**
	 * Drops each underscore, upper-casing the character after it and lower-casing all others:
	 * NEW_YN gives newYn, and a__b gives aB. A name with no underscore that already starts
	 * lower-case is returned unchanged; an empty string throws at charAt(0).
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
