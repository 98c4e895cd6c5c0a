package com.ixronix.myspark.util;

/**
 * The date helpers under the chat's older package name; all of them are app.util.DateUtil's.
 */
public class DateUtil extends app.util.DateUtil {
}
