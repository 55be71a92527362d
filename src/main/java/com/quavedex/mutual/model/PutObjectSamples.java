/*
 * Uploads one local file to a fixed bucket and key with the OSS client given at construction, and
 * reports success as a boolean.
 */
package com.quavedex.mutual.model;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * 把本地文件上传到 OSS 的 bucket/objectKey。上传会阻塞，调用方在子线程中使用。
 */
public class PutObjectSamples {

    private final OSS oss;
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;

    public PutObjectSamples(OSS client, String bucketName, String objectKey, String uploadFilePath) {
        this.oss = client;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * 上传并等待结果，成功返回 true
     */
    public boolean putObjectFromLocalFile() {
        try {
            // putObject is the synchronous call and blocks until the upload ends, so this must not
            // run on the main thread.
            oss.putObject(new PutObjectRequest(bucketName, objectKey, uploadFilePath));
            return true;
        } catch (ClientException e) {
            // Client errors are logged by their message and service errors by the server's code
            // and raw text; both fall through to return false.
            Log.e("PutObject", e.getMessage());
        } catch (ServiceException e) {
            Log.e("PutObject", e.getErrorCode() + " " + e.getRawMessage());
        }
        return false;
    }
}
