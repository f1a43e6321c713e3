/*
 * Signs a string and returns the signature as Base64 text: the Base64 key is decoded as a PKCS#8
 * RSA private key, and the content's UTF-8 bytes are signed with SHA1withRSA.
 */
package com.braroza.cn.movie.common.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class AlipaySigner
{
    public static String sign(String content, String key)
    {
        String s = null;
        try
        {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(key));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            byte b[] = signature.sign();
            s = Base64.encode(b);
        } catch (Exception e)
        {
            // Any exception is printed and swallowed, so the method returns null on failure and
            // callers must check for it.
            e.printStackTrace();
        }
        return s;
    }

}
