/*
 * A JSP body tag that writes HTML input markup. For type "checkbox" or "radio" it prints a whole
 * group: the first element of the data list holds the values to mark as checked, and each later
 * element is a [value, label] row turned into one input. For any other type it prints only a value
 * attribute fragment, adding "checked" when the value is among the tokens set by setSingleToken or
 * setCombinToken. The setters must run before doStartTag, and any exception while printing is
 * logged and swallowed.
 */
package mileNor;

import com.zallalio.mdsString;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CheckboxTag extends BodyTagSupport {
	private ArrayList m_data=new ArrayList();
	private String m_name="";
	private String m_cnt="";
	private String m_type="";
	private String m_value="";
	private Hashtable m_token=new Hashtable();
	public CheckboxTag() {}
    public String getNameid() {return m_name;}//取值
    public void setNameid(String nameid) {
		System.out.println(">>>nameid="+nameid);
        // Only the first element of the split result becomes the base name; any later parts are
        // dropped.
        Vector vv=mdsString.sepToken(nameid,"##",false);
		m_name=(String)vv.get(0);
    }
    public String getCnt() {return m_cnt;}//取值
    public void setCnt(String cnt) {
		System.out.println(">>>cnt="+cnt);
		m_cnt=cnt;
    }
    public String getType() {return m_type;}//取值
    public void setType(String type) {
		System.out.println(">>>type="+type);
        // Null becomes empty so the equals checks in doStartTag cannot throw.
        m_type=type==null?"":type;
    }
    public Object getData() {return m_data;}//取值
    public void setData(Object data) {
		System.out.println(">>>data="+data);
		// The cast happens here, so a value that is not an ArrayList fails at set time rather than
		// when rendering.
		m_data=(ArrayList)data;
    }
    public String getValue() {return m_value;}//取值
    public void setValue(String value) {
       m_value=value==null?"":value;
    }

    /**
     * The token set is write-only; the getter always returns an empty string.
     */
    public String getSingleToken() {return "";}//取值
    public void setSingleToken(String value) {
        // Both token setters replace the whole set, so whichever runs last wins.
        m_token=new Hashtable();
		for(int i=0;value!=null && i < value.length();i++) {
			// Each character is its own key: "AC" gives keys "A" and "C", and repeated characters
			// collapse into one.
			m_token.put(new StringBuffer(value).substring(i,i+1),"noUse");
		}
    }
    public ArrayList getCombinToken() {return new ArrayList();}//取值
    public void setCombinToken(ArrayList value) {
        m_token=new Hashtable();
		for(int i=0;value!=null && i < value.size();i++) {
			String str=(String)value.get(i);
			// Nulls are skipped because Hashtable rejects null keys.
			if (str!=null) m_token.put(str,"noUse");
		}
    }

    public int doStartTag() throws JspException {
		try {
            JspWriter out = pageContext.getOut();
			if (m_type.equals("checkbox") || m_type.equals("radio")){
				// Row 0 holds the checked values, so the input rows start at index 1.
				ArrayList aListCheck=(ArrayList)m_data.get(0);
				String nameid=m_name+m_cnt;
				for(int i=1;i < m_data.size();i++){
					String checkString="";
					ArrayList aList=(ArrayList)m_data.get(i);
					for(int m=0;m < aListCheck.size();m++){
						String check=(String)aListCheck.get(m);
						if(check.equals(aList.get(0).toString())) checkString="checked";
					}
					// Every input in the group shares one name and id, for example name "opt" with
					// cnt "3" gives "opt3".
					out.print("<input type=\""+m_type+"\" name=\""+nameid+"\" id=\""+nameid+"\" value=\""+aList.get(0)+"\" "+checkString+">"+aList.get(1)+"<br>");
				}
			}else{
				// m_value is never null after setValue, which matters because Hashtable.get throws
				// on a null key.
				String data=(String)m_token.get(m_value);
				if (data!=null) {
					out.print(" value=\""+m_value+"\" checked ");
				}else{
					out.print(" value=\""+m_value+"\" ");
				}
			}
		}catch (Exception e) {
			System.out.println(e);
		}
        return EVAL_BODY_TAG;
    }
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    public int doAfterBody() throws JspException {
        return SKIP_BODY;
    }
}
