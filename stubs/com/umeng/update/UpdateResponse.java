// Stand-in for Umeng update's UpdateResponse (the Umeng SDK can't be had here): the stand-in agent
// never finds an update, so this carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
