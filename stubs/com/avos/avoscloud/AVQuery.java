// Stand-in for LeanCloud's AVQuery (the LeanCloud SDK can't be had here): keeps its conditions only.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVQuery<T> {
    final Map<String, Object> conditions = new HashMap<String, Object>();

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.put(key, value);
        return this;
    }
}
