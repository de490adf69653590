/*
 * Defines a checked exception that carries an integer error code next to its message, with public
 * static code and description pairs for file-server failures. The public constructor stores both;
 * getErrorType exposes the code. A private routine throws and catches one instance, rethrows code
 * 99 as a plain Exception and otherwise prints the message; main drives it with the missing-record
 * pair.
 */
package com.zallalio.nfa9501.fm.Exception;

/*
 * 檔案系統例外訊息
 */
public class FMException extends Exception {
	
	/**
	 * Each code pairs with the description of the same name plus _DESC, and callers pass both to
	 * the public constructor.
	 */
	public static  int FILE_OFF_LINE =0;
	public static  String FILE_OFF_LINE_DESC ="[檔案為離線狀態，無法取得!] ";
	
	public static int FILE_RECDORE_NOT_FOUND=1;
	public static String FILE_RECDORE_NOT_FOUND_DESC="[檔案的紀錄資訊不存在!] ";
	
	public static int FILE_NOT_FOUND =2;
	public static String FILE_NOT_FOUND_DESC ="[實體檔案不存在!] ";
	
	public static int LOGIN_FILE_SERVER_FAILE =3;
	public static String LOGIN_FILE_SERVER_FAILE_DESC ="[登入檔案伺服器失敗] ";
	
	public static int FILE_TRANSFER_FAILE =4;
	public static String FILE_TRANSFER_FAILE_DESC ="[檔案傳送失敗] ";
	
	public static int ALLOW_SPACE_NOT_ENOUGHT =5;
	public static String ALLOW_SPACE_NOT_ENOUGHT_DESC ="[檔案大小超過允許的存放空間] ";
	
	public static int UNKNOW_ERROR =99;
	public static String UNKNOW_ERROR_DESC ="[系統內部發生錯誤!] ";
	
	
    private FMException(){}
    private FMException(String message)
    {
        super(message);
    }
    private FMException(Throwable ex)
    {
        super(ex);
    }
    private FMException(String message,Throwable ex)
    {
        super(message,ex);
    }
    public static String TYPE0 = "系統內部發生錯誤" ;
    
    /**
     * Defaults to 0, FILE_OFF_LINE's value, so instances from the private constructors report that
     * code.
     */
    private int errorType=0;
    private String errorMsg;
    public int getErrorType(){
    	return errorType;
    }
    
    public FMException(int errorType,String errorMsg){
    	// Passing the text to super makes getMessage return the same text as errorMsg.
    	super(errorMsg);
    	this.errorType=errorType;
    	this.errorMsg=errorMsg;
    }
    
    private static void testFuntion(int type,String msg) throws Exception{
    	try {
			throw new FMException(type,msg);
		} catch (FMException e) {
			if(e.errorType==UNKNOW_ERROR){
				throw new Exception("系統內部發生錯誤!");
			}else if(e.errorType==LOGIN_FILE_SERVER_FAILE || e.errorType==FILE_RECDORE_NOT_FOUND || e.errorType==FILE_NOT_FOUND || e.errorType==FILE_OFF_LINE){
				
			}
			
			if(e.errorType==UNKNOW_ERROR){
				throw new Exception("系統內部發生錯誤!");
			}else if(e.errorType==LOGIN_FILE_SERVER_FAILE || e.errorType==LOGIN_FILE_SERVER_FAILE || e.errorType==ALLOW_SPACE_NOT_ENOUGHT || e.errorType==FILE_TRANSFER_FAILE){
				
			}
			
			if(e.errorType==UNKNOW_ERROR){
				throw new Exception("系統內部發生錯誤!");
			}else if(e.errorType==LOGIN_FILE_SERVER_FAILE || e.errorType==FILE_RECDORE_NOT_FOUND || e.errorType==FILE_NOT_FOUND || e.errorType==FILE_OFF_LINE){
				
			}
			
		    // Reached for every code except UNKNOW_ERROR, which throws before this point.
		    System.out.println("捕捉到的錯誤訊息是:" + e.errorMsg);
		}
    	
    	
    }
    public static void main(String[] args) {
    	try{
    		// Code 1 is not 99, so the description prints and no exception reaches this catch.
    		testFuntion(FMException.FILE_RECDORE_NOT_FOUND, FMException.FILE_RECDORE_NOT_FOUND_DESC);
    	}catch(Exception e){
    		System.out.println("main:"+e.getMessage());
    		e.printStackTrace();
    	}
    	System.out.println("測試結束");
	}
}
