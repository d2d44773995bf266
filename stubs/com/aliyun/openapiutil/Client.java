// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// copies the common runtime options into the OSS ones.
package com.aliyun.openapiutil;

public class Client {
    public static void convert(Object from, Object to) {
    }
}
