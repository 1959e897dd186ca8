/*
 * Returns the lowercase 32-character hex MD5 of the input, or "" when the MD5 algorithm is
 * unavailable; a null input throws.
 */
package com.iqiyi.iig.shai.util;

import java.security.MessageDigest;

public class Md5Util {

	public static String md5(String input) {
		MessageDigest md5=null;
		try {
			md5=MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		char[] charArray=input.toCharArray();
		byte[] byteArray=new byte[charArray.length];
		for(int i=0;i<charArray.length;i++){
			// Each char is cut to its low 8 bits, so characters above 255 lose their high byte
			// before hashing.
			byteArray[i]=(byte)charArray[i];
		}
		byte[] md5Bytes=md5.digest(byteArray);
		StringBuffer hexValue=new StringBuffer();
		for(int i=0;i<md5Bytes.length;i++){
			int val=((int)md5Bytes[i])&0xff;
			// Pads single-digit bytes, so 0x0a becomes "0a" rather than "a", which keeps the
			// output at 32 characters.
			if(val<16){
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
