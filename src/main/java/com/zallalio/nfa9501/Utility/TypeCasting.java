package com.zallalio.nfa9501.Utility;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * <pre>
 * Description:
 * 	class cast to another type conveniently.
 *  1.arraylist to xml 
 *  2.xml to arraylist 
 *  .
 * </pre> 
 */

 public class TypeCasting 
 {
 	/**
 	* <pre>
 	* Used convert an ArrayList to XML String.	
 	* </pre>	 	
 	*/
 	public static String arrayList2XML(ArrayList  al ,String strTagName)throws Exception{
 		String strXML="";
 		String strTagS = "<" + strTagName + ">";
 		String strTagE = "</" + strTagName + ">";
 		
 		for(int i = 0;i<al.size();i++)
 		{
 			// Non-list items must be Strings, or the cast throws ClassCastException.
 			if( al.get(i) instanceof ArrayList)
 				strXML += strTagS+"\n"+arrayList2XML((ArrayList)al.get(i),strTagName)+strTagE+"\n";
 			else 
 				strXML += strTagS+new XMLOutputter().escapeElementEntities((String)al.get(i))+strTagE+"\n";
 		}
 		// An empty list still yields one empty element, e.g. "<A></A>\n" for tag "A", so the tag
 		// is never dropped.
 		if(al.size()==0)
 			strXML += strTagS+strTagE+"\n";
 		
 		return strXML;
 	}
		
 	/**
 	* <pre>
 	* Used convert an XML String to ArrayList.
 	* </pre>	
 	*/
 	public static ArrayList xml2ArrayList(String XML,String strTagName) throws Exception{ 		
 		// arrayList2XML output is a run of sibling elements; the ROOT wrapper gives the parser the
 		// single root element it requires.
 		XML = "<ROOT>" + XML + "</ROOT>"; 	
		Document doc = new SAXBuilder().build(new StringReader(XML));
		Element eeRoot = doc.getRootElement();
		return element2ArrayList(eeRoot,strTagName);
 	}
 	
 	/**
 	* <pre>
 	* Used convert an Element to ArrayList.
 	* </pre>	
 	*/
 	public static ArrayList element2ArrayList(Element ee,String strTagName) throws Exception{
 		List list = ee.getChildren(strTagName);
 		// Null, not an empty list, marks a leaf, so the caller stores the child's text instead.
 		if( list.size() == 0)
 			return null;
 			
 		ArrayList al= new ArrayList();
 		for(int i = 0 ; i < list.size() ; i++){
 			Element eeChild = (Element)list.get(i);
 			ArrayList alChild = element2ArrayList(eeChild,strTagName);
 			if( alChild == null )
 				al.add(eeChild.getText());
 			else
 				al.add(alChild); 				
 		}
 		return al;
 	}
 	
 	
 }
