/*
 * HTTP request that supplies a header map given by the caller. It passes its URL and both
 * listeners straight to HttpRequest, with 1 as the first constructor argument.
 */
package com.melrarel.korea.platform.android.http;

import com.melrarel.korea.platform.android.http.client.requests.HttpRequest;
import com.melrarel.korea.platform.android.http.client.ErrorListener;
import com.melrarel.korea.platform.android.http.client.ResponseListener;

import java.util.Map;

final class HeaderRequest
  extends HttpRequest
{
  final HttpUtils utils;
  private final Map headers;
  
  HeaderRequest(HttpUtils utils, String url, ResponseListener listener, ErrorListener errorListener, Map headers)
  {
    super(1, url, listener, errorListener);
    this.utils = utils;
    this.headers = headers;
  }
  
  @Override
  protected final Map getHeaders()
  {
    // Returns the stored map itself, not a copy, and returns null if null was passed in.
    return headers;
  }
}
