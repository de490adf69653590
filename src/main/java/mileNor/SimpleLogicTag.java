/*
 * A JSP tag that includes its body only when the condition reads TRUE, SHOW, YES or 1, ignoring
 * case, and otherwise skips it.
 */
package mileNor;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SimpleLogicTag extends BodyTagSupport {

    private String condition;

    public SimpleLogicTag() {
    }
    public String getCondition() {return condition;}//取值範例
    public void setCondition(String condition) {
        // Null becomes empty, which counts as false.
        this.condition=condition==null?"":condition;
    }

    public int doStartTag() throws JspException {
        if (canDo()) {
            return EVAL_BODY_INCLUDE;
        }else{
            return SKIP_BODY;
        }
    }
    private boolean canDo() {
        boolean result=false;
        // condition is null only when the setter never ran, so an absent attribute shows the body.
        if ( (condition==null) || condition.equalsIgnoreCase("TRUE") || condition.equalsIgnoreCase("SHOW")
          || condition.equalsIgnoreCase("YES") || condition.equalsIgnoreCase("1") ) {
            result=true;
        }
        return result;
    }
}
