package com.zenlatra.api.util;

import org.apache.commons.codec.digest.DigestUtils;

public class Sha1Algorithm {

    /**
     * 计算字符串的SHA-1摘要，以40位小写十六进制字符串的字节返回
     *
     * @param data 待摘要的字符串
     * @param charset 字符集
     * @return 十六进制摘要字符串的字节
     */
    public static byte[] sha1X16(String data, String charset) throws Exception {
        return DigestUtils.sha1Hex(data.getBytes(charset)).getBytes(charset);
    }
}
