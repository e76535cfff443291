/*
 * Flattens a possibly nested parameter map into one key=value&key=value string used as signing
 * input. coverMap2String fills one shared TreeMap through parseMap, parseObject and parseList,
 * which recurse into nested maps and lists to build dotted and indexed keys such as a.b[0].
 * convert2KVStr then joins the sorted entries and drops the trailing '&'.
 */
package com.zenlatra.api.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MapUtils {
    /**
     * 根据map中的参数生成key=value&key=value的验签前排序字符串
     *
     * @param map 待签名的map
     * @return 排序后的k=v&k=v字符串
     */
    public static String coverMap2String(Map<String, Object> map) {
            String parent = "";
            // TreeMap orders keys by String comparison, not by the input order, so "b[10]" sorts
            // before "b[2]".
            Map<String, String> assistMap = new TreeMap<String, String>();
            parseMap(parent, map, assistMap);
            return convert2KVStr(assistMap);
    }

    /**
     * 按key排序后转化为k=v&k=v的字符串
     *
     * @param assistMap 待签名的辅助map
     * @return k=v&k=v字符串
     */
    private static String convert2KVStr(Map<String, String> assistMap) {
            StringBuilder sb = new StringBuilder();
            for ( Map.Entry<String, String> entry: assistMap.entrySet()) {
                    sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
    }

    /**
     * 将Object类型的参数类型转化为行内可支持的类型（json、list、String、double、float都转化为字符串类型）
     *
     * @param key
     * @param obj
     * @param assistMap
     */
    private static void parseObject(String key, Object obj, Map<String, String> assistMap) {
            if (obj == null) {
                    // A null value is still emitted as the text null, so a key holding null
                    // differs from an absent key.
                    assistMap.put(key, "null");
            } else if (obj instanceof String || obj instanceof Boolean) {
                    assistMap.put(key, obj.toString());
            } else if (obj instanceof Integer || obj instanceof Double || obj instanceof Long
                            || obj instanceof Float || obj instanceof BigDecimal) {
                    // Numbers get five fixed decimals and no forced leading digit: 12 becomes
                    // 12.00000 and 0.5 becomes .50000.
                    assistMap.put(key, new DecimalFormat("#.00000").format(obj));
            } else if (obj instanceof List) {
                    List objList = (List) obj;
                    parseList(key, objList, assistMap);
            } else if (obj instanceof Map) {
                    Map objMap = (Map) obj;
                    parseMap(key, objMap, assistMap);
            } else {
                    throw new IllegalArgumentException("Unsupport parameter type:" + obj.getClass().getName());
            }
    }

    /**
     * 展开map中的参数，跳过签名字段
     *
     * @param parent
     * @param map
     * @param assistMap
     */
    private static void parseMap(String parent, Map<?, ?> map, Map<String, String> assistMap) {
            for (Map.Entry<?, ?> entry: map.entrySet()) {
                    // Skipped at every nesting level and matched after trimming, so a key "
                    // signAture " is dropped too.
                    if ("signAture".equals(entry.getKey().toString().trim())) {
                            continue;
                    }
                    // Top-level keys stay bare, and nested ones take the parent path: key c inside
                    // map a becomes a.c.
                    String key = "".equals(parent) ? entry.getKey().toString()
                                    : parent + "." + entry.getKey();
                    Object value = entry.getValue();
                    parseObject(key, value, assistMap);
            }
    }

    private static void parseList(String parent, List<?> list, Map<String, String> assistMap) {
            for (int i = 0; i < list.size(); i++) {
                    // Elements keep their position, so the second element of items becomes
                    // items[1].
                    parseObject(parent + "[" + i + "]", list.get(i), assistMap);
            }
    }
}
