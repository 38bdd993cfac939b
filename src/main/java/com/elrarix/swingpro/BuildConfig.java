package com.elrarix.swingpro;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
