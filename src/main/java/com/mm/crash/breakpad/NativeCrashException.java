package com.mm.crash.breakpad;

/** A native crash caught by Breakpad, handed to Java with the name of its dump. */
public class NativeCrashException extends Exception {

  public NativeCrashException(String message) {
    super(message);
  }
}
