/*
 * Per-table paging state and results passed between the form bean and PageingFactory: the query,
 * page size and position, totals, and fetched rows as lists of cells. parseRule maps a column
 * index to a lookup map. doParse replaces each cell in those columns whose trimmed text is a key
 * in the map.
 */
package platform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TableInfo implements Serializable {
	//頁面工具
	public String id=""; //必填
	public String tableName = "";
	public int pageingRows = 10; //選填(預設10)
	public int pageSelect = 1; //選填(預設1)
	public int totalPage = 0; //選填(預設0)
	public int totalRecordset = 0; //選填(預設0)

	//TODO 使用者交換的資料
	public String sqlCmd = "";	//要查詢顯示的SQL語法(不用加入頁碼語法)
	public ArrayList dataList = new ArrayList();	//印出來的資料
	public String tableColor = "FFFFFF;E8E8FF;";	//顏色
	public Map parseRule;	//轉換規則
	public boolean testing = false;

	public TableInfo(String id) {
		this.id=id;
		// tableName is derived from id, e.g. id "a" gives "table_a".
		tableName = "table_" + id;
	}
	
	public TableInfo(String id,int pageingRows) {
		this.id=id;
		tableName = "table_" + id;
		this.pageingRows=pageingRows;
	}

	public void setParseRule(int index, Map dataMap) {
		if (parseRule == null)
			parseRule = new HashMap();

		parseRule.put(new Integer(index), dataMap);
	}
	
	public void doParse(){
		if(parseRule==null)return;
		Set set=parseRule.keySet();
		for(Iterator it=set.iterator();it.hasNext();){
			Integer key=(Integer)it.next();
			parseData(key.intValue(),(Map)parseRule.get(key));
		}
	}
	
	public void parseData(int index, Map dataMap) {
		if(dataMap==null)return;
		for(int i=0;i<dataList.size();i++){
			ArrayList al=(ArrayList)dataList.get(i);
			// Stops at the first row too short to have this column, leaving later rows unmapped.
			if(al.size()<=index)return;
				// Cells whose trimmed text has no entry keep their original value.
				if(dataMap.get((al.get(index).toString()).trim())!=null)
				al.set(index, dataMap.get((al.get(index).toString()).trim()));
				
		}
	}

	public void reset() {
		pageSelect =1;
		totalPage=0;
		totalRecordset=0;
		sqlCmd = "";
		dataList = new ArrayList();
		// Keeps id, tableName and pageingRows. The rules become an empty map rather than null.
		parseRule=new HashMap();
	}

	public String toString() {
		return tableName+"  pageSelect:"+pageSelect+"  totalPage:"+totalPage+"  totalRecordset:"+totalRecordset+" pageingRows:"+pageingRows;
	}

	public static void main(String[] args) {
		
	}
}
