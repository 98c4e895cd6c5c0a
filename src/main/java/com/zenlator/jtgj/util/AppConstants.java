/*
 * Holds thirteen public static final constants, eight strings and five longs; as compile-time
 * constants their values are inlined into the classes that reference them, so those classes must
 * be recompiled after a change.
 */
package com.zenlator.jtgj.util;

public class AppConstants {
   public static final String textValue1="";
   public static final long numberValue1=0;
   public static final String textValue2="";
   public static final long numberValue2=0;
   public static final String textValue3="";
   public static final String textValue4="";
   public static final long numberValue3=0;
   public static final String textValue5="";
   public static final String textValue6="";
   public static final long numberValue4=0;
   public static final String textValue7="";
   public static final String textValue8="";
   public static final long numberValue5=0;
}
