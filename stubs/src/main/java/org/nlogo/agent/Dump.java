// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.agent;

import java.util.List;

/** Writes values in the readable form that Compiler.readFromString reads back. */
public final class Dump {
  private Dump() { }

  public static String logoObject(Object obj, boolean readable, boolean exporting) {
    if (obj instanceof String) {
      String s = (String) obj;
      if (!readable) {
        return s;
      }
      return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
          .replace("\r", "\\r").replace("\t", "\\t") + '"';
    }
    if (obj instanceof List) {
      StringBuilder buf = new StringBuilder("[");
      for (Object item : (List<?>) obj) {
        buf.append(buf.length() > 1 ? " " : "").append(logoObject(item, true, exporting));
      }
      return buf.append(']').toString();
    }
    return String.valueOf(obj);
  }
}
