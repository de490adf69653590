/*
 * Writes table cells and nothing else: the data string is split into a vector with
 * mdsString.sepToken on the separator (^w^), and each chosen token is printed as a td with the
 * configured background colour. Setters only fill fields. doStartTag picks tokens by count, then
 * by the show string, and renders the tag body; doAfterBody stops it after one pass.
 */
package mileNor;

import com.zallalio.mdsString;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LoopHTag extends BodyTagSupport {
	private String m_data=null;
	private String m_type="";
	private String m_name="";
	private String m_bgcolor="FFFFFF";
	/**
	 * With this default every token position 0 to 61 is chosen in order, so by default up to 62
	 * tokens print as they stand.
	 */
	private String m_show="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
	private String m_count="";

	public LoopHTag() {}
	public String getBgcolor() {return m_bgcolor;}
	public void setBgcolor(String strColor) {
		m_bgcolor=strColor!=null?strColor:m_bgcolor;
	}
	public String getShow() {return m_show;}
	public void setShow(String strShow) {
		m_show=strShow!=null?strShow:m_show;
	}
	
	public String getCount() {return m_count;}
	public void setCount(String strCount) {
		m_count=strCount!=null?strCount:m_count;
	}
    public String getData() {return m_data;}
    public void setData(String value) {
        m_data=value==null?"":value;
    }
    public String getType() {return m_type;}
    public void setType(String value) {
        m_type=value==null?"":value;
    }
    public String getName() {return m_name;}
    public void setName(String value) {
        m_name=value==null?"":value;
    }
    public int doStartTag() throws JspException {
		try {
            JspWriter out = pageContext.getOut();
			Vector vv=mdsString.sepToken(m_data,"(^w^)",false);
			int len=vv.size();
			// A non-empty count takes priority over show; for example count "3" with 5 tokens
			// prints tokens 0, 1 and 2.
			if(m_count!=null && m_count.length()>0){
				// A non-numeric count throws NumberFormatException here, and the catch below
				// swallows it, so no cells are written.
				int count=(new Integer(m_count)).intValue();
				for(int i=0;i < count && i < len;i++) {
					out.print("<td bgcolor='"+m_bgcolor+"'>"+vv.get(i)+"</td>");
				}				
			}else{
				// An empty show string prints every token, without the 62-token limit.
				if (m_show.length()==0){
					for(int i=0;i < len;i++) {
						out.print("<td bgcolor='"+m_bgcolor+"'>"+vv.get(i)+"</td>");
					}
				}else{
					// each character of m_show selects a column: A-Z, a-z, 0-9 map to 0..61
					for(int i=0;i < m_show.length();i++) {
						char ch=m_show.charAt(i);
						int point=0;
						// Characters outside the three ranges leave point at 0, so they repeat the
						// first token.
						if('A'<=ch && ch <='Z') point=ch-'A';
						if('a'<=ch && ch <='z') point=ch-'a'+26;
						if('0'<=ch && ch <='9') point=ch-'0'+52;
						// Example: show "Cb" gives 2 then 27, so token 27 is printed only if there
						// are at least 28 tokens.
						if (point<len) out.print("<td bgcolor='"+m_bgcolor+"'>"+vv.get(point)+"</td>");
					}
				}
			}
        }catch (Exception e) {
            // Any cells printed before the failure stay in the output.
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
