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
    private final String testBucket;
    private final String testObject;
    private final String uploadFilePath;

    public PutObjectSamples(OSS client, String testBucket, String testObject, String uploadFilePath) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * 上传并等待结果，成功返回 true
     */
    public boolean asyncPutObjectFromLocalFile() {
        try {
            oss.putObject(new PutObjectRequest(testBucket, testObject, uploadFilePath));
            return true;
        } catch (ClientException e) {
            Log.e("PutObject", e.getMessage());
        } catch (ServiceException e) {
            Log.e("PutObject", e.getErrorCode() + " " + e.getRawMessage());
        }
        return false;
    }
}
