// Stand-in for Umeng social's SinaSsoHandler (the Umeng SDK can't be had here).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
