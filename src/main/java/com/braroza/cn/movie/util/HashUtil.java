/*
 * Turns a string into a lowercase hex digest. Both methods hash the string's bytes with
 * MessageDigest and write each digest byte as two hex digits. They return null when hashing fails.
 */
package com.braroza.cn.movie.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil
{

    /**
     * Encodes with the platform default charset, so the same text can hash differently on devices
     * with different defaults.
     */
    public static String hexDigest(String signString)
    {
        char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
            'a', 'b', 'c', 'd', 'e', 'f'
        };
        String s = null;
        try
        {
            byte strTemp[] = signString.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("");
            mdTemp.update(strTemp);
            byte md[] = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for(int i = 0; i < j; i++)
            {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so the mask keeps just the high nibble; byte
                // -1 (0xff) gives 'f' and then 'f'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            s = new String(str);
        }
        catch(Exception e)
        {
            // Any exception, including a failed digest lookup, leaves s null.
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Encodes as ISO8859-1, where characters above U+00FF turn into '?' before hashing; the
     * 32-byte SHA-256 result becomes 64 hex characters.
     */
    public static String sha256Hex(String signString)
    {
        String sign;
        try
        {
            sign = "";
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-256");
            messagedigest.reset();
            byte abyte0[] = messagedigest.digest(signString.getBytes("ISO8859-1"));
            int i = 0;
            for(int j = abyte0.length; i < j; i++)
            {
                byte byte0 = abyte0[i];
                // A negative byte sign-extends to eight hex characters, so -1 gives "ffffffff" and
                // only "ff" is kept; a small value like 5 gives "5" and is padded to "05".
                String s1 = Integer.toHexString(byte0);
                if(s1.length() < 2)
                    sign = (new StringBuilder(String.valueOf(sign))).append("0").append(s1).toString();
                else
                    sign = (new StringBuilder(String.valueOf(sign))).append(s1.substring(s1.length() - 2)).toString();
            }

        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            sign = null;
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // Either failure makes the method return null instead of a partial string.
            sign = null;
        }
        return sign;
    }

    private static final String digitStrings[] = {
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", 
        "", "", "", "", "", ""
    };

}
