/*
 * Static payment credentials; of these, the code here reads only APP_ID, when registering the app.
 */
package com.evsanix.kaicheba.idrivestudent.wxapi;

public class Constants {
	
	 /** 商户号 */
    public static final String MCH_ID = "YOUR_MCH_ID";
    /** API密钥 */
    public static final String API_KEY="YOUR_API_KEY";
    /** AppID */
    public static final String APP_ID = "YOUR_APP_ID";
	
}
