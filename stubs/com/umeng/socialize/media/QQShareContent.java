// Stand-in for Umeng social's QQShareContent (the Umeng SDK can't be had here).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
