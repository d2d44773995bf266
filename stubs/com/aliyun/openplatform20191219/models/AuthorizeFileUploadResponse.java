// Stand-in for the Alibaba Cloud SDK (Tea/OSS/OpenAPI), which is not served here: no network;
// the upload-authorisation response model.
package com.aliyun.openplatform20191219.models;

public class AuthorizeFileUploadResponse {
}
