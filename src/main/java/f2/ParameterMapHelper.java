/*
 * Wraps one name-value pair in a new mutable HashMap, as used for analytics parameters.
 */
package f2;

import java.util.HashMap;
import java.util.Map;

public class ParameterMapHelper {
    public static Map<String, String> createMap(String name, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(name, value);
        return map;
    }
}
