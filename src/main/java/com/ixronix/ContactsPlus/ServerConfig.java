package com.ixronix.ContactsPlus;

/** The contacts server and the app's name as the share screen reads them (AppConfig's values). */
public class ServerConfig {
	public static String host = AppConfig.serverHost;
	public static String port = AppConfig.serverPort;
	public static String appPath = AppConfig.contactsClientName;
	public static String appName = AppConfig.appName;
}
