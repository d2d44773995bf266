// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// common runtime options.
package com.aliyun.teautil.models;

public class RuntimeOptions {
}
