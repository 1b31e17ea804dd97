// Stand-in for Umeng social's UMServiceFactory (the Umeng SDK can't be had here).
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
