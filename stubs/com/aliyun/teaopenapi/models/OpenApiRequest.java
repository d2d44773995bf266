// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// an OpenAPI request.
package com.aliyun.teaopenapi.models;

public class OpenApiRequest {
}
