package util;

import java.util.HashMap;
import java.util.List;

public final class ListUtil {

    private ListUtil() {
    }

    /**
     * The element offset places from the end: 1 is the last one.
     */
    public static Object getFromEnd(List list, int offset) {
        return list.get(list.size() - offset);
    }

    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
