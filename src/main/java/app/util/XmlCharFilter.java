package app.util;

import android.text.TextUtils;

public class XmlCharFilter {

    /** 
     * Removes the characters that isValidXmlChar does not accept.
     * @param in the input string
     * @return the filtered string, the input itself if nothing was removed
     */  
    public static String filterInvalidXmlChars(String in) {

        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(in)) 
            return in;
        // The builder is created lazily when the first accepted character is seen.
        StringBuilder out = null;
        int len = in.length();
        for (int i = 0; i < len; i++) {
        	char c = in.charAt(i);
            // Characters outside the accepted ranges, such as #x0B and #x0C, are dropped.
	        if (isValidXmlChar(c)) {  
	            if (out == null) { 
	                out = new StringBuilder(in.length());  
	            }  
	            out.append(c);   
	        }  
        }  
  
        if (out == null) {
            // Every character was rejected, so the result is empty.
            return "";
        } else if (out.length() == len) { 
            // Nothing was dropped, so the original instance is returned without copying.
            return in;  
        } else {  
            return out.toString();  
        }  
    }
    
    private static boolean isValidXmlChar(char c) {
        return (
                c == 0x0 ||
                c == 0x9 ||
                c == 0xA ||
                c == 0xD ||
                (c >= 0x20 && c <= 0xD7FF) ||
                (c >= 0xE000 && c <= 0xFFFD) ||
                (c >= 0x10000 && c <= 0x10FFFF));
    }

}
