// Stand-in for Umeng social's UMImage (the Umeng SDK can't be had here): a drawable to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
