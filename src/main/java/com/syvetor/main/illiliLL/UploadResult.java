/*
 * Immutable record of whether an upload succeeded, fixed at construction and read back through the
 * getter.
 */
package com.syvetor.main.illiliLL;

/**
 * 上传结果。
 */
public class UploadResult {
    /**
     * 是否上传成功。
     */
    private final boolean upLoadSuccess;

    public UploadResult(boolean upLoadSuccess) {
        this.upLoadSuccess = upLoadSuccess;
    }

    /**
     * 获取upLoadSuccess。
     *
     * @return 是否上传成功
     */
    public boolean getUpLoadSuccess() {
        return upLoadSuccess;
    }

}
