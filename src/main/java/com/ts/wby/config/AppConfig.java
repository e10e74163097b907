/*
 * Static constants only, with a private constructor so no instance is made. The paths are built
 * once, when the class loads, from the external storage directory.
 */
package com.ts.wby.config;

import android.os.Environment;

/**
 * 常量：第三方登录的参数和存储卡上的目录
 */
public final class AppConfig {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_SCOPE = "all";

    /** 存储卡上的应用目录，末尾没有"/" */
    public static final String rootPath = Environment.getExternalStorageDirectory().getPath() + "/wby";
    /** 同一目录，末尾有"/" */
    public static final String basePath = rootPath + "/";
    /**
     * baseDir and storagePath are the same string as basePath, ending in "/", so a file name can
     * be appended directly.
     */
    public static final String baseDir = basePath;
    public static final String storagePath = basePath;
    /** 拍照的图片 */
    public static final String imageDir = basePath + "image/";
    /** 下载的安装包 */
    public static final String savePath = basePath + "download/";

    private AppConfig() {
    }
}
