/*
 * A repeating body tag that exposes one data row per pass as page attributes: MDS_Index,
 * MDS_bgcolor, MDS_col_0 holding every cell joined, and MDS_col_1 to MDS_col_n. doStartTag resets
 * the counter m_count, and loop_count fills the attributes and advances it. doAfterBody flushes
 * each pass and repeats while m_count is at most m_loop. Once the data runs out, the rows are
 * blank, so the output is padded to the loop count.
 */
package mileNor;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LoopTag extends BodyTagSupport {

    private String m_nbsp="TRUE";
    private int m_loop;
    private ArrayList m_data=new ArrayList();
    private ArrayList m_bgcolor=new ArrayList();
    private int m_bgcolor_size;
	private int m_count;

    public LoopTag() {
		m_bgcolor.add("FFFFFF");
		m_bgcolor_size=m_bgcolor.size();
    }
    public Object getBgcolor() {return m_bgcolor;}
    /**
     * Colors are separated by semicolons and rotate per row, so "FFFFFF;EEEEEE" alternates them;
     * null or empty input falls back to white.
     */
    public void setBgcolor(Object strColor) {
		String ss="FFFFFF;";
		if (strColor!=null) ss=strColor.toString();
		if (ss.length()<=0) ss="FFFFFF;";
		StringTokenizer st=new StringTokenizer(ss,";");
		m_bgcolor=new ArrayList();
		while (st.hasMoreTokens()) {
			m_bgcolor.add(st.nextToken());
		}
		m_bgcolor_size=m_bgcolor.size();
    }

    public int getLoop() {return m_loop;}//取值
    public void setLoop(int value) {
        m_loop=value;
    }
    public ArrayList getData() {return m_data;}
    public void setData(ArrayList value) {
        m_data=value==null?new ArrayList():value;
    }
    public String getNbsp() {return m_nbsp;}
    public void setNbsp(String value) {
        m_nbsp=value==null?"TRUE":value;
    }
    private void loop_count() {
		if (m_data!=null) {
		if (m_count < m_data.size()) {
			// The colors cycle by row index: with two colors, the third row (m_count 2) gets the
			// first color again.
			pageContext.setAttribute("MDS_bgcolor",m_bgcolor.get(m_count%m_bgcolor_size));
			ArrayList vvsub=(ArrayList)m_data.get(m_count);
			pageContext.setAttribute("MDS_Index",String.valueOf(m_count+1));
			StringBuffer sb=new StringBuffer();
			for(int i=0;i < vvsub.size();i++) {
				sb.append(vvsub.get(i));
				// The separator follows every cell, including the last one.
				sb.append("(^w^)");
			}
			// Line breaks become <BR> only in the joined column.
			String str=sb.toString().replaceAll("\r\n","<BR>");
			pageContext.setAttribute("MDS_col_0",str);
			for(int i=1;i <= vvsub.size();i++) {
				Object obj=vvsub.get(i-1);
				// Objects that are not strings are kept as they are, while null or blank strings
				// are replaced by the filler.
				if (obj!=null && (!(obj instanceof String) || obj.toString().trim().length()!=0 )) {
					pageContext.setAttribute("MDS_col_"+i,vvsub.get(i-1));
				}else{
					// Only the exact, case-sensitive "FALSE" gives an empty filler; any other
					// value gives &nbsp;.
					String nbsp=m_nbsp.equals("FALSE")?"":"&nbsp;";
					pageContext.setAttribute("MDS_col_"+i,nbsp);
				}
			}
		}else{
			// past the end of the data: fill the columns with blanks
			pageContext.setAttribute("MDS_bgcolor","FFFFFF");
			// Padding rows take their width from the first row, and starting at 0 also blanks
			// MDS_col_0.
			ArrayList vvsub=(ArrayList)m_data.get(0);
			for(int i=0;i <= vvsub.size();i++) {
				String nbsp=m_nbsp.equals("FALSE")?"":"&nbsp;";
				pageContext.setAttribute("MDS_col_"+i,nbsp);
			}
		}
		}
		// The counter advances even on padding rows, which is what ends the loop.
		m_count++;
    }
    public int doStartTag() throws JspException {
	// Empty data skips the body entirely, and the counter is reset so a reused tag instance starts
	// over.
	if(m_data.size()<=0) return SKIP_BODY;		
	m_count=0;
	loop_count();
            return EVAL_BODY_TAG;
    }
    public int doEndTag() throws JspException {
            return EVAL_PAGE;
    }
    public int doAfterBody() throws JspException {
		try {
			JspWriter out = getPreviousOut();
			BodyContent bodyContent = getBodyContent();
			// The buffered pass is written to the enclosing writer and cleared so the next pass
			// starts empty.
			bodyContent.writeOut(out);
			bodyContent.clearBody();
		}catch(Exception e) {
			System.out.println(e);
		}
		loop_count();
		// With 2 rows and loop 3, the counters after each pass are 2, 3 and then 4, so the body
		// runs three times and the third pass is blank.
		if (m_count <= getLoop()) return EVAL_BODY_TAG;
		return SKIP_BODY;
    }
}
