/*
 * Holds static app-wide settings: the archive file name, the app name, and the platform and client
 * channel codes in a nested holder class.
 */
package com.telrenor.mall.config;

/**
 * App相关配置文件
 */
public class AppConfig {
    public static String zipFileName = "sample_shop.zip";
    //项目App名称
    public static String appName = "sample_shop";

    public static class ChannelCodes {
        // 电商端
        public static String platformType = "00";
        // android端
        public static String clientType = "02";
    }
}
