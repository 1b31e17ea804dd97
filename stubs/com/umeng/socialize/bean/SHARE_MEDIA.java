// Stand-in for Umeng social's SHARE_MEDIA (the Umeng SDK can't be had here): the platform the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's real SHARE_MEDIA lists many platforms; only TENCENT exists here.
     */
    TENCENT
}
