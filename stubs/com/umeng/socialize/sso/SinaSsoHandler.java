/* Stand-in for the Umeng social share SDK (not available here): keeps share content and platforms in memory and reports shares to the listener. */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
