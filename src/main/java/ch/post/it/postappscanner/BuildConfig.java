package ch.post.it.postappscanner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "ch.post.it.postappscanner";
  public static final String BUILD_TYPE = "debug";
  public static final Boolean DEBUG_MODE = true;
}
