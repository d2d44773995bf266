// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// OpenAPI call parameters.
package com.aliyun.teaopenapi.models;

import java.util.Map;

public class Params {
    public Map<String, ?> values;

    public static Params build(Map<String, ?> map) {
        Params params = new Params();
        params.values = map;
        return params;
    }
}
