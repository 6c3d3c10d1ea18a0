// Stand-in for the modelling environment: a host runner that loads extensions and runs one call a
// line, and whose Context stands for the model.
package edu.sydario.ccl.nlogo.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.nlogo.agent.Dump;
import org.nlogo.api.Argument;
import org.nlogo.api.ClassManager;
import org.nlogo.api.Command;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.ExtensionManager;
import org.nlogo.api.LogoList;
import org.nlogo.api.Primitive;
import org.nlogo.api.Reporter;
import org.nlogo.compiler.Compiler;

public class HostRunner implements Context {
  private final Map<String, Primitive> primitives = new HashMap<>();
  private final PrintStream out;
  private boolean paused;
  private boolean resumed;

  /** Loads each extension given as name=class: runOnce, then load. */
  public HostRunner(PrintStream out, String... extensions) throws Exception {
    this.out = out;
    for (String extension : extensions) {
      String[] nameAndClass = extension.split("=", 2);
      ClassManager manager = (ClassManager) Class.forName(nameAndClass[1])
          .getDeclaredConstructor().newInstance();
      manager.runOnce(new ExtensionManager() { });
      manager.load((name, primitive) -> primitives.put(nameAndClass[0] + ':' + name, primitive));
    }
  }

  /**
   * Runs one call such as texas:read-file "notes.txt", its arguments written as readable values.
   * Returns what a reporter reports, or null for a command.
   */
  public Object run(String line) throws Exception {
    String name = line.trim().split("\\s+", 2)[0];
    Primitive primitive = primitives.get(name);
    if (primitive == null) {
      throw new ExtensionException("Nothing named " + name + " has been loaded");
    }
    LogoList values = arguments(line);
    Argument[] args = new Argument[values.size()];
    for (int i = 0; i < args.length; i++) {
      args[i] = new Value(values.get(i));
    }
    Primitive instance = primitive.newInstance(name);
    if (instance instanceof Reporter) {
      return ((Reporter) instance).report(args, this);
    }
    ((Command) instance).perform(args, this);
    if (awaitResume()) {
      ((Command) instance).perform(args, this);
    }
    return null;
  }

  /** The values that follow the first word of a call. */
  private static LogoList arguments(String call) {
    String[] words = call.trim().split("\\s+", 2);
    return (LogoList) Compiler.readFromString('[' + (words.length > 1 ? words[1] : "") + ']');
  }

  /** After a command paused the program, waits until it is resumed; reports whether it paused. */
  private synchronized boolean awaitResume() throws InterruptedException {
    if (!paused) {
      return false;
    }
    while (!resumed) {
      wait();
    }
    paused = false;
    return true;
  }

  public synchronized void pauseProgram() {
    paused = true;
    resumed = false;
  }

  public synchronized void resumeProgram() {
    resumed = true;
    notifyAll();
  }

  /** The model's folder is the one the runner was started in. */
  public String attachCurrentDirectory(String path) {
    return Paths.get(System.getProperty("user.dir")).resolve(path).toString();
  }

  /** Stands for the model's procedure: prints what it is asked to run. */
  public void runCommand(String command, boolean waitForCompletion) {
    out.println(command);
  }

  /** Stands for the model's reporter: prints the call and reports the values it was given. */
  public Object runReporter(String reporter) {
    out.println(reporter);
    return arguments(reporter);
  }

  /** A reference argument is a string naming the variable. */
  public void setVariable(Argument reference, Object value) throws ExtensionException {
    out.println(reference.getString() + " = " + Dump.logoObject(value, true, false));
  }

  private static final class Value implements Argument {
    private final Object value;

    Value(Object value) { this.value = value; }

    public Object get() { return value; }

    public String getString() throws ExtensionException { return as(String.class, "a string"); }

    public LogoList getList() throws ExtensionException { return as(LogoList.class, "a list"); }

    private <T> T as(Class<T> type, String what) throws ExtensionException {
      if (type.isInstance(value)) {
        return type.cast(value);
      }
      throw new ExtensionException("Expected " + what + " but got " + Dump.logoObject(value, true, false));
    }
  }

  /** Arguments: the extensions to load, as name=class. Prints what each reporter reports, or the error. */
  public static void main(String[] args) throws Exception {
    HostRunner host = new HostRunner(System.out, args);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      if (line.isBlank()) {
        continue;
      }
      try {
        Object value = host.run(line);
        if (value != null) {
          System.out.println(Dump.logoObject(value, true, false));
        }
      } catch (Exception ex) {
        System.out.println(ex.getMessage() != null ? ex.getMessage() : ex.toString());
      }
    }
    System.exit(0);
  }
}
