package com.branorel.sdk.ota;

/**
 * 文件升级接口
 */
public interface IFileFunction {
    /**
     * 失败
     */
    void fail(int errorCode);

    /**
     * 升级中
     */
    void updating(int progress);

    /**
     * 升级结束
     */
    void success();
}
