// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// builds a map from pairs.
package com.aliyun.tea;

import java.util.HashMap;
import java.util.Map;

public class TeaConverter {
    public static Map<String, Object> buildMap(TeaPair... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (TeaPair pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
