/*
 * Keeps one shared HttpUtils instance, created when this class is first initialized.
 */
package com.melrarel.korea.platform.android.http;

final class HttpUtilsHolder {
    static HttpUtils instance = new HttpUtils();
}
