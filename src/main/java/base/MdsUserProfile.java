/*
 * Holds one user's profile in public mutable fields that callers fill in directly. Every string
 * field starts empty and GRADE starts at -1, so an unset value never reads as null. The
 * constructor stamps LOGINDATE from the current date, and toString joins most fields into one
 * line.
 */
package base;

import com.zallalio.mdsDateTime;

public class MdsUserProfile {

    //--- Public Member Variable ---
    public String strRemoteAddr = "";

    public String NDPPC_UID = "";
    public String UID = "";
    public String NAME = "";

    public String COUNTRY = "";
    public String CNAME = "";

    public String DEPTNO = "";
    public String DEPTNAME = "";

    public String JOBTITLE = "";
    public String JOBTYPE = "";
    public String ONDUTY = "";

    public String EMAIL = "";
    public String PRETEL = "";
    public String TEL = "";
    public String LASTTEL = "";
    public String CELLPHONE = "";

    public String INDEPTNO = ""; // 單位代號
    public String TOPTEAMNO = ""; // for組別代號
    public String DEPADDR = ""; // 單位地址
    /**
     * Stays -1 until a caller assigns it, and toString prints it that way.
     */
    public int GRADE = -1; // 單位階層
    public String LOGINDATE = "";
    //--- 執行錯誤處理
    public boolean errorFlag = false;
    public String errorMsg = "";

    public String ROLES = "";

    //--- 建構式
    public MdsUserProfile() {
        super();
        // The current date in yyyyMMdd form goes through changeYYYYtoYY with arguments 0 and 4. If
        // either call throws, the stack trace is printed, LOGINDATE stays "", and construction
        // still succeeds.
        try {
            String strDate = mdsDateTime.getNowDateTime("yyyyMMdd");
            this.LOGINDATE = mdsDateTime.changeYYYYtoYY(strDate, 0, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field becomes "NAME = value" followed by two spaces. LOGINDATE and ROLES have no space
     * before "=", and strRemoteAddr is not included.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("NDPPC_UID = " + this.NDPPC_UID + "  ");
        sb.append("UID = " + this.UID + "  ");
        sb.append("NAME = " + this.NAME + "  ");
        sb.append("COUNTRY = " + this.COUNTRY + "  ");
        sb.append("CNAME = " + this.CNAME + "  ");
        sb.append("DEPTNO = " + this.DEPTNO + "  ");
        sb.append("DEPTNAME = " + this.DEPTNAME + "  ");
        sb.append("JOBTITLE = " + this.JOBTITLE + "  ");
        sb.append("JOBTYPE = " + this.JOBTYPE + "  ");
        sb.append("ONDUTY = " + this.ONDUTY + "  ");
        sb.append("EMAIL = " + this.EMAIL + "  ");
        sb.append("PRETEL = " + this.PRETEL + "  ");
        sb.append("TEL = " + this.TEL + "  ");
        sb.append("LASTTEL = " + this.LASTTEL + "  ");
        sb.append("CELLPHONE = " + this.CELLPHONE + "  ");
        sb.append("INDEPTNO = " + this.INDEPTNO + "  ");
        sb.append("TOPTEAMNO = " + this.TOPTEAMNO + "  ");
        sb.append("DEPADDR = " + this.DEPADDR + "  ");
        sb.append("GRADE = " + this.GRADE + "  ");
        sb.append("LOGINDATE= " + this.LOGINDATE + "  ");
        sb.append("ROLES= " + this.ROLES + "  ");
        return sb.toString();
    }

}
