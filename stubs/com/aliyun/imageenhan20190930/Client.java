// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// an API client; a call reaches no server and answers an empty map.
package com.aliyun.imageenhan20190930;

import com.aliyun.teaopenapi.models.OpenApiRequest;
import com.aliyun.teaopenapi.models.Params;
import com.aliyun.teautil.models.RuntimeOptions;

import java.util.Collections;
import java.util.Map;

public class Client {
    public Map<String, ?> callApi(Params params, OpenApiRequest request, RuntimeOptions runtime) {
        return Collections.emptyMap();
    }
}
