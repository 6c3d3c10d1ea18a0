// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class Utils {
  private Utils() { }
  /** The text at a URL; a string without a scheme is a MalformedURLException. */
  public static String url2String(String url) throws IOException {
    try (InputStream in = new URL(url).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
