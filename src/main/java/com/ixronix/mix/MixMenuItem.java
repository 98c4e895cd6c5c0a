/*
 * One menu tile: routing code, display label and a spare string.
 */
package com.ixronix.mix;

public class MixMenuItem {
	
	public String code;
	public String name;

	//扩展字符串
    public String extra;
	
	public MixMenuItem(){}
}
