/*
 * Process-wide static values: a product id, a jump type code and a refresh action name.
 */
package com.evsanix.kaicheba.idrivestudent.data;

public class BaseData {
    public static String productId = "";
    public static int jumpType = 0;
    public static String refresh_action = "refresh_action";
}
