/*
 * Tests the RSA signing helpers with one key pair made per test class. The signature made for a
 * two-field map must pass an independent SHA1withRSA check over the SHA-1 hex of the sorted
 * string. Verification must fail after a value changes, without the signAture entry, or with a key
 * of the wrong kind.
 */
package com.zenlatra.api.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class BocdSignUtilsTest {
    private static String privateKey;
    private static String publicKey;
    private static PublicKey publicKeyObject;

    @BeforeClass
    public static void makeKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        privateKey = Base64.encodeBase64String(pair.getPrivate().getEncoded());
        publicKeyObject = pair.getPublic();
        publicKey = Base64.encodeBase64String(pair.getPublic().getEncoded());
    }

    private static Map<String, Object> signedMap() throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderNo", "20261217001");
        map.put("amount", 12.5);
        return BocdSignUtils.bocdSign(map, privateKey);
    }

    @Test
    public void signedMapChecksUntilChanged() throws Exception {
        Map<String, Object> map = signedMap();
        // 银行按排序字符串的SHA-1十六进制串做SHA1withRSA验签
        Signature bank = Signature.getInstance("SHA1withRSA");
        bank.initVerify(publicKeyObject);
        // This is the signed input the test expects: keys sorted and joined as key=value with '&',
        // and the double 12.5 written with five decimals as 12.50000. That string is hashed to 40
        // lowercase hex characters, and their UTF-8 bytes are what gets signed.
        bank.update(DigestUtils.sha1Hex("amount=12.50000&orderNo=20261217001").getBytes("UTF-8"));
        assertTrue(bank.verify(Base64.decodeBase64((String) map.get("signAture"))));
        assertTrue(BocdSignUtils.bocdCheckSign(map, publicKey));

        // With 12.6 the string becomes amount=12.60000&orderNo=20261217001, so the stored
        // signature no longer matches.
        map.put("amount", 12.6);
        assertFalse(BocdSignUtils.bocdCheckSign(map, publicKey));

        Map<String, Object> unsigned = signedMap();
        unsigned.remove("signAture");
        assertFalse(BocdSignUtils.bocdCheckSign(unsigned, publicKey));
    }

    @Test
    public void badKeysAreRefused() throws Exception {
        // Passing the private key as a public key must return false, not throw. Signing with a
        // public key, by contrast, must throw InvalidKeySpecException.
        assertFalse(BocdSignUtils.bocdCheckSign(signedMap(), privateKey));
        try {
            BocdSignUtils.bocdSign(new HashMap<String, Object>(), publicKey);
            throw new AssertionError("bocdSign accepted a public key");
        } catch (java.security.spec.InvalidKeySpecException expected) {
            // 私钥格式错误时抛出
        }
    }
}
