// Stand-in for Umeng social's WeiXinShareContent (the Umeng SDK can't be had here).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
