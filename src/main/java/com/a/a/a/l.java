package com.a.a.a;

import com.a.a.o;

import java.io.UnsupportedEncodingException;

/**
 * Request whose response body is delivered to the listener as a String.
 */
public class l
  extends com.a.a.m<String>
{
  private final Object a;
  private o.b<String> b;
  
  public l(int method, String url, o.b<String> listener, o.a_2 errorListener)
  {
    super(method, url, errorListener);
    this.a = new Object();
    this.b = listener;
  }
  
  @Override
  protected o<String> a(com.a.a.k response)
  {
    String parsed;
    try
    {
      // Decode the body with the charset g.a chooses; if the JVM doesn't support it, use the
      // platform default charset.
      parsed = new String(response.b, g.a(response.c));
    }
    catch (UnsupportedEncodingException e)
    {
      parsed = new String(response.b);
    }
    return o.a(parsed, g.a(response));
  }
  
  @Override
  protected void b(String response)
  {
    c(response);
  }
  
  protected void c(String response)
  {
    o.b<String> localListener;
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
