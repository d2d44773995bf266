// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// the OSS client; a post reaches no server and answers nothing.
package com.aliyun.oss;

import com.aliyun.oss.models.PostObjectRequest;
import com.aliyun.ossutil.models.RuntimeOptions;

public class Client {
    public Object postObject(PostObjectRequest request, RuntimeOptions runtime) {
        return null;
    }
}
