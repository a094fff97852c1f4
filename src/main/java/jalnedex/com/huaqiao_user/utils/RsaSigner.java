/*
 * Signs a UTF-8 string with SHA1withRSA, using a Base64-encoded PKCS#8 private key, and returns
 * the signature Base64-encoded. Any failure, such as a malformed key, is logged and produces a
 * null result, so callers must expect null.
 */
package jalnedex.com.huaqiao_user.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner
{
    /**
     * 得到签名后的字符串
     * @param content 待签名字符串
     * @param privateKey 秘钥
     * @return 返回字符串
     */
    public static String sign(String content, String privateKey)
    {
        String signedString = null;
        try
        {
            // After Base64 decoding the key must be PKCS#8 DER. A PKCS#1 RSA key is rejected by
            // generatePrivate and ends in a null result.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            signedString = Base64Codec.encode(signed);
        } catch (Exception e)
        {
            LogUtils.logException(e);
        }
        return signedString;
    }
}
