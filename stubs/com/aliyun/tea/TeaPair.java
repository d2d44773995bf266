// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// a key/value pair.
package com.aliyun.tea;

public class TeaPair {
    public final String key;
    public final Object value;

    public TeaPair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
