/*
 * Maps the static environment code to an API base URL. Codes 2, 3 and 4 each pick their own host,
 * and every other value, including 1 and the current 5, falls to the default host.
 */
package com.telrenor.mall.config;

public class ApiHost {
    //1:生产环境, 2:本地测试环境, 3:测试环境, 4:生产预发环境, 5:yufabu 环境
    public static int environment = 5;

    public static synchronized String getBaseUrl() {
        String baseUrl;
        switch (environment) {
            case 2:
                baseUrl = "http://api-dev.shop.example:92/";
                break;
            case 3:
                baseUrl = "http://api-test.shop.example:92/";
                break;
            case 4:
                baseUrl = "http://api-staging.shop.example/";
                break;
            default:
                baseUrl = "http://api.shop.example/";
                break;
        }
        return baseUrl;
    }
}
