/*
 * Plain holder for one file to fetch: the bucket and object name that locate it in remote storage,
 * and the path and file name used on the device. It has only getters and setters with no checks,
 * so any field may be null.
 */
package com.jallemex.Http.down;

public class DownloadInfo {
    private String bucketName;
    private String ossObjectName;
    private String filePath;
    private String fileName;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getOssObjectName() {
        return ossObjectName;
    }

    public void setOssObjectName(String ossObjectName) {
        this.ossObjectName = ossObjectName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
