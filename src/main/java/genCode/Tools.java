/*
 * Static helpers that read a text file into a list of lines, check and cut out the lines between
 * start and end tags, pull id/name values out of tag text, and write lines back as UTF-8.
 * getFileContent produces the ArrayList that getTagArea, checkTag and findTagArea scan with an
 * integer flag tracking whether the scan is before, inside or after a tag pair. Problems are
 * printed to the console and reported as an empty list or false rather than thrown. findTagArea
 * rewrites the caller's list in place, and getTagArea may insert elements into it.
 */
package genCode;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class Tools {
	public static boolean checkContent(String text, String type) {
		// The tag text before `=` must be id or name in any case, and the value must start with
		// type, whether quoted or not; type is spliced into the regex unescaped.
		if (text.matches(".*((?i)id|(?i)name)(\\s*)=(\\s*)('"+type+".*'|\""+type+".*\"|"+type+").*")) {
			return true;
		}
		return false;
	}
	
	public static String getObjectName(String text, String type) {
		// For `<div id="a" >` the tokens are "<div", "id", "a", ">", so with type "a" the result
		// is "a". When several id/name tokens qualify, the last one wins.
		Vector vsep = sepString(text, new String[] {"=", " ", "\"", "'"});
		String name = "";
		for(int i=0;i<vsep.size();i++) {
			if (vsep.get(i).toString().matches("(?i)(id|name)")
					&& vsep.get(i+1).toString().matches(type+".*")) {
				name = vsep.get(++i).toString();
			}
		}
		if (name.equals("")) {
			System.out.println("找不到物件("+type+")名稱,請確認是否正確!!!");
			System.out.println(">>>"+text);
		}
		return name;
	}
	
	public static ArrayList getFileContent(String fileName) throws Exception {
		ArrayList result = new ArrayList();
		try (BufferedReader bfr = new BufferedReader(
					new InputStreamReader(new FileInputStream(fileName),"UTF-8"))) {
			String line = "";
			while((line=bfr.readLine())!=null) {
				result.add(line);
			}
		} catch(Exception e) {
			// A missing file yields an empty list, while a read failure on an existing file is
			// rethrown.
			if (new File(fileName).exists()) throw e;	//檔案不存在(如第一次產生的 _1.java)時為空的內容
		}
		
		return result;
	}
	
	public static ArrayList getTagArea(ArrayList dataList,String strTag,boolean keepFalg) {
		// The `\s*` allows whitespace before the closing `>`.
		String startTag = "<"+strTag+"\\s*>";
		String endTag = "</"+strTag+"\\s*>";
		return getTagArea(dataList,startTag,endTag,keepFalg);
	}

	public static ArrayList getTagArea(ArrayList dataList,String startTag,String endTag,boolean keepFalg) {
		ArrayList result = new ArrayList();
		String text = "";
		int lineNum = 0;
		int flag = 0;
		for(int i=0;i<dataList.size();i++) {
			lineNum++;
			text = dataList.get(i).toString();
			if (text.matches(".*"+startTag+".*")) {
				// More than two pieces means the start tag appears twice on this line.
				String[] arTmp = text.split(startTag);
				if (arTmp.length > 2) {
					System.out.println("注意!!!可能有兩個以上 "+startTag.replaceAll("(\\\\s\\*|\\.\\*)", "")+" !!! 第 "+lineNum+" 行");
					return new ArrayList();
				}
				if (flag != 0) {	//之前已有 startTag
					System.out.println("注意!!!有兩個 "+startTag.replaceAll("(\\\\s\\*|\\.\\*)", "")+" !!! 第 "+lineNum+" 行");
					return new ArrayList();
				} else {
					flag = 1;
				}
				if (keepFalg) {
					// The replaceAll strips the regex parts `\s*` and `.*` so that only the
					// literal tag text is printed or stored.
					result.add(startTag.replaceAll("(\\\\s\\*|\\.\\*)", ""));
				}
				//把 tag 之後的內容加回去
				if (arTmp.length == 2) {
					// Text after the start tag, such as "abc" in "<body>abc", is inserted into the
					// caller's list as the next element. The counter is decremented so that the
					// inserted piece reports the same line number. Text before the tag is dropped.
					dataList.add(i+1, arTmp[1]);
					lineNum--;
				}
			} else if (text.matches(".*"+endTag+".*")) {
				String[] arTmp = text.split(endTag);
				if (arTmp.length > 2) {
					System.out.println("注意!!!可能有兩個以上 "+endTag.replaceAll("(\\\\s\\*|\\.\\*)", "")+" !!! 第 "+lineNum+" 行");
					return new ArrayList();
				}
				if (flag==1) {	//找到尚未配對的 startTag
					flag=2;
					// Only the text before the end tag on its line is kept; anything after it is
					// lost.
					if (arTmp.length > 0) {		//在EndTag 之前的內容要加回去
						result.add(arTmp[0]);
					}
					if (keepFalg) {					//要保留 EndTag
						result.add(endTag.replaceAll("(\\\\s\\*|\\.\\*)", ""));
					}
				} else if (flag==0) {	//沒有 StartTag
					System.out.println("注意!!!沒有 "+startTag.replaceAll("(\\\\s\\*|\\.\\*)", "")+" !!! 第 "+(i+1)+" 行");
					return new ArrayList();
				} else if (flag==2) {	//此 EndTag 已經是多餘的
					System.out.println("注意!!!有兩個 "+endTag.replaceAll("(\\\\s\\*|\\.\\*)", "")+" !!! 第 "+(i+1)+" 行");
					return new ArrayList();
				}
			} else {
				if (flag==1) {	//在 Start 與 End 之間
					result.add(text);
				}
			}
		}

		if (flag==1) {			//沒有 EndTag
			System.out.println("注意!!!無 "+endTag.replaceAll("(\\\\s\\*|\\.\\*)", "")+" !!!");
			return new ArrayList();
		}
		return result;
	}

	public static boolean checkTag(ArrayList dataList,HashMap map,String tag) {
		String text = "";
		int flag = 0;
		for(int i=0;i<dataList.size();i++) {
			text = dataList.get(i).toString().trim();
			// The flag counts both kinds of tag, so after a start tag it must be odd and after an
			// end tag it must be even.
			if (text.matches("<"+tag+".*>")) {
				flag++;
				String id = getObjectName(text,"");
				if (id.equals("")) {
					return false;
				}
				// Keys take the form tag_id, and a repeated id/name under the same tag is
				// rejected.
				if (map.get(tag+"_"+id)==null) {
					map.put(tag+"_"+id, "");
				} else {
					System.out.println("注意!!!id/name 重複!!!");
					System.out.println(">>>"+text);
					return false;
				}
				if (flag%2==0) {
					System.out.println("注意!!!連續兩個 <"+tag+"> ");
					System.out.println(">>>"+text);
					return false;
				} 
			} else if (text.matches("</"+tag+".*>")) {
				flag++;
				if (flag==1) {
					System.out.println("注意!!!沒有 <"+tag+"> ");
					System.out.println(">>>"+text);
					return false;
				}
				if (flag%2==1) {
					System.out.println("注意!!!連續兩個 </"+tag+"> ");
					System.out.println(">>>"+text);
					return false;
				}
			}
		}
		if (flag%2==1) {	//在 Start 與 End 之間
			System.out.println("注意!!!無 </"+tag+"> !!!");
			return false;
		}
		return true;
	}
	
	public static void findTagArea(ArrayList dataList,HashMap map,String tag,boolean keepFalg) {
		ArrayList newList = new ArrayList();
		ArrayList data = new ArrayList();
		String text = "";
		int flag = 0;
		String id = "";
		for(int i=0;i<dataList.size();i++) {
			text = dataList.get(i).toString().trim();
			if (text.matches("<"+tag+".*>")) {
				flag++;
				id = getObjectName(text,"");
				newList.add("<<"+tag+"_"+id+">>");
				if (keepFalg) {					//也保留 <tag> 與 </tag>
					data.add(dataList.get(i));
				}
			} else if (text.matches("</"+tag+".*>")) {
				flag--;
				if (keepFalg) {					//也保留 <tag> 與 </tag>
					data.add(dataList.get(i));
				}
				// A clone is stored because data is cleared and reused for the next block.
				map.put(tag+"_"+id, data.clone());
				data.clear();
			} else {
				if (flag==0) {	//不在 <tag> </tag> 之間, 直接加回資料
					newList.add(dataList.get(i));
				} else if (flag==1) {	//在 <tag> </tag> 之間
					data.add(dataList.get(i));
				}
			}
		}
		// The caller's list now holds the untagged lines plus one "<<tag_id>>" placeholder per
		// block, and the blocks themselves are in map.
		dataList.clear();
		dataList.addAll(newList);
	}

	public static Vector sepString(String strData, String[] sepCode) {
		Vector vResult = new Vector();
		int len = strData.length();
		String str = "";

		// For `id="x"` with separators space and quotes, the scan finds `"` after "id" and keeps
		// "id". The leading `"` then yields an empty piece, which is skipped, and "x" is kept,
		// giving [id, x]. Setting i to -1 restarts the scan at 0 on the shortened string.
		for (int i = 0; i <= strData.length(); i++) {
			for (int s = 0; s < sepCode.length; s++) {
				int sLen = sepCode[s].length();
				if (i + sLen <= strData.length()) {
					str = strData.substring(i, i + sLen);
				} else {
					continue;
				}
				if (str.equals(sepCode[s])) {
					str = strData.substring(0, i);
					if ((str != null) && !(str.equals(""))) {
						vResult.add(str);
					}
					strData = strData.substring(i + sLen);
					i = -1;
					break;
				}
			}
		}
		if (strData.length() > 0) {
			vResult.add(strData);
		}
		return vResult;
	}

	public static void writeFileContent(String Filename,ArrayList aList) throws Exception
	    {
	    	// The file is overwritten, and each element is written as a String followed by "\n".
	    	BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(Filename));
	    	OutputStreamWriter osw = new OutputStreamWriter(bos,"UTF-8");

	    	String line = "";
	    	for(int i=0;i<aList.size();i++)
	    	{
	    		line = (String)aList.get(i);
	    		osw.write(line,0,line.length());
	    		osw.write("\n");
	    	}
	    	osw.close();
	    }
	
	public static String[] getKeys(HashMap hm) {
		String[] strKeys = new String[0];
		if (hm.size() == 0) {
			return strKeys;
		}
		//找一個不是 key 的分隔字串
		String sep = "<<999>>";
		while(hm.containsKey(sep)) {
			sep = "<<"+(int)(Math.random()*1000.0)+">>";
		}
		Object[] objKeys = hm.keySet().toArray();
		String strKey = "";
		for(int i=0;i<objKeys.length;i++) {
			strKey = strKey + objKeys[i].toString()+sep;
		}
		strKeys = strKey.split(sep);
		
		return strKeys;
	}
	
	public static void main(String[] args) {
	}
}
