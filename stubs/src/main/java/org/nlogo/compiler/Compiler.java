// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.compiler;

import org.nlogo.api.LogoList;

/** Reads one value in the readable form that Dump.logoObject writes. */
public final class Compiler {
  private final String text;
  private int pos;

  private Compiler(String text) { this.text = text; }

  /** Numbers, quoted strings, true, false and bracketed lists; whole numbers come back as Integer. */
  public static Object readFromString(String text) {
    Compiler reader = new Compiler(text);
    Object value = reader.read();
    if (reader.skipSpace() < text.length()) {
      throw new IllegalArgumentException("Expected only one value: " + text);
    }
    return value;
  }

  private int skipSpace() {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
      pos++;
    }
    return pos;
  }

  private Object read() {
    if (skipSpace() == text.length()) {
      throw new IllegalArgumentException("Expected a value: " + text);
    }
    char c = text.charAt(pos);
    if (c == '[') {
      pos++;
      LogoList list = new LogoList();
      while (skipSpace() < text.length() && text.charAt(pos) != ']') {
        list.add(read());
      }
      if (pos == text.length()) {
        throw new IllegalArgumentException("Missing ]: " + text);
      }
      pos++;
      return list;
    }
    if (c == '"') {
      return readString();
    }
    int start = pos;
    while (pos < text.length() && !Character.isWhitespace(text.charAt(pos))
        && "[]\"".indexOf(text.charAt(pos)) < 0) {
      pos++;
    }
    String word = text.substring(start, pos);
    if (word.equals("true") || word.equals("false")) {
      return Boolean.valueOf(word);
    }
    try {
      // Whole numbers come back as Integer in this stub, unlike NetLogo, which reads every number
      // as a Double.
      return Integer.valueOf(word);
    } catch (NumberFormatException notWhole) {
      try {
        return Double.valueOf(word);
      } catch (NumberFormatException ex) {
        throw new IllegalArgumentException("Not a value: " + word);
      }
    }
  }

  private String readString() {
    StringBuilder buf = new StringBuilder();
    for (pos++; pos < text.length(); pos++) {
      char c = text.charAt(pos);
      if (c == '"') {
        pos++;
        return buf.toString();
      }
      if (c == '\\' && ++pos < text.length()) {
        c = text.charAt(pos);
        c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c;
      }
      buf.append(c);
    }
    throw new IllegalArgumentException("Missing closing quote: " + text);
  }
}
