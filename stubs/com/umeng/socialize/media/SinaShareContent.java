// Stand-in for Umeng social's SinaShareContent (the Umeng SDK can't be had here).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
