/*
 * Checks the canonical string MapUtils builds from a map, and its refusal of value types it does
 * not handle.
 */
package com.zenlatra.api.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MapUtilsTest {

    @Test
    public void flattensAndSortsNestedValues() {
        Map<String, Object> inner = new HashMap<String, Object>();
        inner.put("tags", Arrays.<Object>asList("a", 2));
        inner.put("memo", null);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("signAture", "skipped");
        map.put("body", inner);
        map.put("amount", 3);
        map.put("paid", true);
        // The expected string drops signAture and sorts the keys. Nested maps appear as
        // parent.child and list items as name[i]. Numbers get five decimals (3 gives 3.00000), and
        // null is written as the word null.
        assertEquals("amount=3.00000&body.memo=null&body.tags[0]=a&body.tags[1]=2.00000&paid=true",
                MapUtils.coverMap2String(map));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesUnsupportedType() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("time", new Date());
        MapUtils.coverMap2String(map);
    }
}
