package com.a.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Request whose response body is delivered to the listener as a String.
 */
public class l
  extends Request<String>
{
  private final Object a;
  private Response.Listener<String> b;
  
  public l(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    super(method, url, errorListener);
    this.a = new Object();
    this.b = listener;
  }
  
  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response)
  {
    String parsed;
    try
    {
      // Decode the body with the charset parseCharset chooses; if the JVM doesn't support it, use the
      // platform default charset.
      parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    }
    catch (UnsupportedEncodingException e)
    {
      parsed = new String(response.data);
    }
    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
  }
  
  @Override
  protected void deliverResponse(String response)
  {
    c(response);
  }
  
  protected void c(String response)
  {
    Response.Listener<String> localListener;
    // The listener is read under the lock, but called outside it. A null listener means nothing is
    // delivered.
    synchronized (this.a)
    {
      localListener = this.b;
    }
    if (localListener != null) {
      localListener.onResponse(response);
    }
  }
}
