/*
 * Holds four mutable public static String fields, all null until some code assigns them.
 */
package com.velralio.ar.printer;

public class UmenPushManager {
    public static String APP_PACKAGE;
    public static String FORM_NOTICE_OPEN;
    public static String CALL_TO_ACTIVITY;
    public static String FORM_NOTICE_OPEN_DATA;
}
