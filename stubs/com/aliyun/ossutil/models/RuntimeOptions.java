// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// OSS runtime options.
package com.aliyun.ossutil.models;

public class RuntimeOptions {
}
