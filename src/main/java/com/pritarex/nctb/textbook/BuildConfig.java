package com.pritarex.nctb.textbook;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
