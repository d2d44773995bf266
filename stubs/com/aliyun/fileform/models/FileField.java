// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// an upload form's file field.
package com.aliyun.fileform.models;

public class FileField {
}
