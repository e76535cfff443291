/*
 * Signs and verifies parameter maps with RSA. Both methods flatten the map through
 * MapUtils.coverMap2String into one sorted k=v string, pass Sha1Algorithm.sha1X16 of it to a
 * SHA1withRSA Signature, and differ only in the key used. bocdSign stores the Base64 signature
 * under "signAture" in the map it was given, and bocdCheckSign reads that entry back. This round
 * trip works because the flattening skips that key, so signer and verifier see the same string.
 */
package com.zenlatra.api.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BocdSignUtils {
    private static Logger log = LoggerFactory.getLogger(BocdSignUtils.class);

    /**
     * Expects privateKey as Base64 of a PKCS#8 RSA key. Mutates and returns the caller's own map,
     * and logs then rethrows any failure.
     */
    public static Map<String, Object> bocdSign(Map<String, Object> param, String privateKey) throws Exception{
        //签名
        try{
            log.info("签名开始");
            // 解码商户交易私钥
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64.decodeBase64(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(privateKeySpec);
            Signature signature = Signature.getInstance("SHA1withRSA");
            // 设置交易密钥
            signature.initSign(priKey);
            // 拼接待签名字符串
            String stringData = MapUtils.coverMap2String(param);
            log.info("成都银行RSA验证签名前排序字符串为：" + stringData);
            signature.update(Sha1Algorithm.sha1X16(stringData,"UTF-8"));
            // 签名获取signString
            String signture = new String(Base64.encodeBase64(signature.sign()));
            log.info("签名字符串为：" + signture);
            // Added after the string was built, and coverMap2String skips this key, so signing an
            // already signed map again gives the same input.
            param.put("signAture",signture);
            log.info("签名结束");
            return param;
        }catch (Exception e) {
            log.error("RSA验证签名出现异常", e);
            throw e;
        }
    }

    /**
     * Expects Base64 of an X.509 RSA public key. Any exception, such as a non-string "signAture"
     * value failing the cast, is logged and reported as false rather than thrown.
     */
    public static boolean bocdCheckSign(Map<String, Object> param, String mchtpPublicKey){
        //验签,return true or false
        try {
            log.info("验证签名开始");
            // 加载商户公钥
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509 = new X509EncodedKeySpec(Base64.decodeBase64(mchtpPublicKey));
            PublicKey pubkey = keyFactory.generatePublic(x509);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(pubkey);
            // 拼接待签名字符串
            String stringData = MapUtils.coverMap2String(param);

            log.info("成都银行RSA验证签名前排序字符串为：" + stringData);
            signature.update(Sha1Algorithm.sha1X16(stringData, "UTF-8"));

            // 验签
            String signAture = (String) param.get("signAture");
            log.info("待签名字符串为："+signAture);
            boolean result =  signature.verify(Base64.decodeBase64(signAture));
            log.info("验证签名完成");
            if(result){
                log.info("验证签名结果：成功");
            }else {
                log.info("验证签名结果：失败");
            }
            return result;
        }catch (Exception e){
            log.error("RSA验证签名出现异常", e);
        }
        return false;
    }

}
