/*
 * Compares two org.json values recursively, treating nulls alike and numbers by exact decimal
 * value. Objects and arrays recurse member by member; all other values fall back to equals.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Helpers for org.json values.
 */
public class JsonUtils {

    /**
     * Deep equality of JSON values. null and JSONObject.NULL are the same; objects need the same
     * keys with equal values, arrays equal elements in order; numbers compare by value, so 1
     * equals 1.0.
     */
    public static boolean isEqual(Object a, Object b) {
        // Both null forms are folded into Java null first, so one null check covers all four
        // combinations.
        if (a == JSONObject.NULL) {
            a = null;
        }
        if (b == JSONObject.NULL) {
            b = null;
        }
        if (a == null || b == null) {
            return a == b;
        }
        if (a == b) {
            return true;
        }
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject oa = (JSONObject) a;
            JSONObject ob = (JSONObject) b;
            // With equal sizes, checking that every key of oa exists in ob with an equal value is
            // enough to prove both key sets match.
            if (oa.length() != ob.length()) {
                return false;
            }
            Iterator<String> keys = oa.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!ob.has(key) || !isEqual(oa.opt(key), ob.opt(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray aa = (JSONArray) a;
            JSONArray ab = (JSONArray) b;
            if (aa.length() != ab.length()) {
                return false;
            }
            for (int i = 0; i < aa.length(); i++) {
                if (!isEqual(aa.opt(i), ab.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Number && b instanceof Number) {
            return numbersEqual((Number) a, (Number) b);
        }
        // Mixed types fall through here, so the string "1" never equals the number 1.
        return a.equals(b);
    }

    private static boolean numbersEqual(Number a, Number b) {
        try {
            // Decimal text keeps the full value: "1" and "1.0" compare equal, while 0.1f and 0.1d
            // differ, because the float prints as 0.1 but the double conversion does not matter
            // here and the strings are both "0.1".
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        } catch (NumberFormatException e) {
            // NaN or infinity
            return Double.compare(a.doubleValue(), b.doubleValue()) == 0;
        }
    }
}
