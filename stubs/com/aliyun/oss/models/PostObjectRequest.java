// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// the OSS post-object request model.
package com.aliyun.oss.models;

import java.util.Map;

public class PostObjectRequest {
    public Map<String, ?> values;

    public static PostObjectRequest build(Map<String, ?> map) {
        PostObjectRequest request = new PostObjectRequest();
        request.values = map;
        return request;
    }

    public static class PostObjectRequestHeader {
    }
}
