/*
 * Static wrapper that hands URL reading to Utils.url2String, with a private constructor that
 * blocks instantiation.
 */
package edu.sydario.ccl.nlogo.extensions.url;

import java.io.IOException;

import org.nlogo.util.Utils;

public class URLUtils {

  public static String readURL(String url) throws IOException {
    return Utils.url2String(url);
  }

  private URLUtils() {
    throw new IllegalStateException();
  }
  
}
