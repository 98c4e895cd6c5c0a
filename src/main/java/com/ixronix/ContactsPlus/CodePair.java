/*
 * Holds two public string codes, each preset to a fixed default.
 */
package com.ixronix.ContactsPlus;

public class CodePair 
{
	public String countryCode = "CH";
	public String regionCode = "SC";
}
