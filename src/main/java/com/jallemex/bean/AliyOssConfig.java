/*
 * Read-only holder for the three values a storage client needs to sign requests. With no setters
 * or constructor, values can only arrive through reflective mapping such as JSON parsing.
 */
package com.jallemex.bean;

/**
 * 阿里云OSS STS临时凭证
 */
public class AliyOssConfig {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
