// Stand-in for Umeng social's share service (the Umeng SDK can't be had here): keeps the contents set;
// opening the share panel only counts the opening (no real sharing), so a test can see it.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private static int openShareCount;

    private final SocializeConfig config = new SocializeConfig();
    private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia.add(content);
    }

    /**
     * The activity and forceSso are ignored and no panel appears, unlike Umeng, which opens its
     * share board over the activity.
     */
    public void openShare(Activity activity, boolean forceSso) {
        synchronized (UMSocialService.class) {
            openShareCount++;
        }
    }

    /** Test hook: how often a share panel was opened in this process. */
    public static synchronized int getOpenShareCount() {
        return openShareCount;
    }
}
