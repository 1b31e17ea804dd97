// Stand-in for Umeng update's UpdateResponse (the Umeng SDK can't be had here): the update the stand-in agent
// found; the app reads nothing from it, so it carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
