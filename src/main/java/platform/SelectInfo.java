/*
 * Holds menu options as two parallel lists, where key[i] pairs with value[i], plus an item string.
 * The add methods insert into both lists at the same position, at the front by default, so the
 * pairing holds. Lookups search one list and return the partner at the same index.
 */
package platform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class  SelectInfo implements Serializable{
	//TODO 要用的資料
	public ArrayList key=new ArrayList();;
	public ArrayList value=new ArrayList();
	public String item="";

	public void clear(){
		key=new ArrayList();;
		value=new ArrayList();
		item="";
	}
	
	public SelectInfo cloneObj(){
		SelectInfo selectInfo=new SelectInfo();
		// ArrayList.clone makes new lists but shares the element objects.
		selectInfo.key=(ArrayList)key.clone();
		selectInfo.value=(ArrayList)value.clone();
		selectInfo.item=item;
		return selectInfo;
	}

	public void set(SelectInfo selectInfo){
		// Shares the other object's lists, so later changes through either object show in both.
		this.key=selectInfo.key;
		this.value=selectInfo.value;
		this.item=selectInfo.item;
	}
	
	public void add(ArrayList key,ArrayList value){
		Collection ckey =key;
		// Inserts the whole block at the front in its own order: adding [a,b] to [c] gives
		// [a,b,c].
		this.key.addAll(0,ckey);
		
		Collection cValue =value;
		this.value.addAll(0,cValue);
	}
	
	public void add(ArrayList key,ArrayList value,int index){
		// index may equal the size, which appends. A larger index is logged and ignored, and both
		// checks run before any insert, so neither list changes.
		if(index> this.key.size()){
			System.out.println("指定index以超出選單項目個數");
			return;
		}
		if(index> this.value.size()){
			System.out.println("指定index以超出選單項目個數");
			return;
		}
		Collection ckey =key;
		this.key.addAll(index,ckey);
		
		Collection cValue =value;
		this.value.addAll(index,cValue);
	}
	
	public void add(String key,String value){
		this.key.add(0,key);
		this.value.add(0,value);
	}
	
	public void add(String key,String value,int index){
		if(index> this.key.size()){
			System.out.println("指定index以超出選單項目個數");
			return;
		}
		if(index> this.value.size()){
			System.out.println("指定index以超出選單項目個數");
			return;
		}
		this.key.add(index,key);
		this.value.add(index,value);
	}
	
	//不存在此key,傳回null
	public String getValueByKey(String argKey){
		int index=key.indexOf(argKey);
		if(index==-1){
			return null;
		}else{
			// Returns the partner of the first match, converted with toString.
			return value.get(index).toString();	
		}
	}
	
	//不存在此value,傳回null
	public String getKeyByValue(String argValue){
		int index=value.indexOf(argValue);
		if(index==-1){
			return null;
		}else{
			return key.get(index).toString();	
		}
	}
	
	public Map getMap(){
		Map map=new HashMap();
		for(int i=0;i<value.size();i++){
			// A repeated key keeps the value of its last occurrence.
			map.put(key.get(i),value.get(i));
		}
		return map;
	}
	
	public static void main(String[] args) {
		
	}
}
