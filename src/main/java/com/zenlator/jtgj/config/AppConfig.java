package com.zenlator.jtgj.config;

/**
 * The same settings as com.zenlator.jtgj.account.AppConfig, under the name that the location
 * screens import. It adds nothing, so both names always read the same values.
 */
public class AppConfig extends com.zenlator.jtgj.account.AppConfig {
}
