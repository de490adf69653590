/*
 * Prints one option element per entry, with labels from the total list and values from the value
 * list matched by index. The entry whose value equals the select item is marked selected.
 * setTotalPage can instead fill both lists with the page numbers 1 to n.
 */
package mileNor;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SelectTag extends BodyTagSupport {

	private ArrayList m_totaldata=new ArrayList();
	private ArrayList m_valuedata=new ArrayList();
	private String m_selectItem="";
	
	public SelectTag() {
	}
    public String getTotalPage() {
		return new String();
	}
    /**
     * A null value gives a single page, "1"; "0" or a negative number leaves both lists empty, so
     * no options are written.
     */
    public void setTotalPage(String value) {
		int pp=value==null?1:(new Integer(value)).intValue();
		m_totaldata=new ArrayList();
		m_valuedata=new ArrayList();
		for(int i=1;i<=pp;i++){
			m_totaldata.add((new Integer(i)).toString());
			m_valuedata.add((new Integer(i)).toString());
		}
    }
    
    public ArrayList getValueData() {
		return m_valuedata;
	}    
    public void setValueData(ArrayList value) {
		m_valuedata=value==null?new ArrayList():value;
	}
    
    public ArrayList getTotalData() {
		return m_totaldata;
	}
    public void setTotalData(ArrayList value) {
		m_totaldata=value==null?new ArrayList():value;
	}
	
    public String getSelectItem() {
		return new String();
	}
    public void setSelectItem(String value) {
		m_selectItem=value==null?"":value;
	}
	
    public int doStartTag() throws JspException {
		try {
            JspWriter out = pageContext.getOut();
			// The loop runs to the size of the total list, so the value list must be at least as
			// long, or get throws and the catch ends the output early.
			for(int pp=0;pp<m_totaldata.size();pp++){
				// The select item defaults to "", so with no match no option is selected.
				if(m_selectItem.equals((String)m_valuedata.get(pp))){
					out.println("<option value='"+m_valuedata.get(pp)+"' selected>"+m_totaldata.get(pp)+"</option>");
				}else{
					out.println("<option value='"+m_valuedata.get(pp)+"'>"+m_totaldata.get(pp)+"</option>");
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
