// Stand-in for Umeng social's QZoneShareContent (the Umeng SDK can't be had here).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
