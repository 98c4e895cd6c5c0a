/*
 * Hashes a string with MD5, using the bytes from the platform default charset, and returns the
 * digest as lowercase hex with two digits per byte. The result is therefore always 32 characters
 * long.
 */
package com.ixronix.ContactsPlus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static  String md5(String string) {
		try {
			//指定算法名称
			MessageDigest instance = MessageDigest.getInstance("MD5");
			//将byte传换成16进制字符串   
			byte[] digest = instance.digest(string.getBytes());
			StringBuffer buf=new StringBuffer();
			for(int i=0;i<digest.length;i++){
				// Masking with 0xff turns a negative byte into 0–255. A value below 16 produces
				// one hex digit, so a leading zero is added: 0x0a becomes "0a".
				int c=digest[i]&0xff;
				String hex=Integer.toHexString(c);
				if(hex.length()==1){
					buf.append("0"+hex);
				}else{
					buf.append(hex);
				}
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			//永远不会发生 
			throw new RuntimeException("永远不会发生");
		}
	}
}
