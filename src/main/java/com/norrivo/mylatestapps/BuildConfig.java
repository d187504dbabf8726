/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.norrivo.mylatestapps;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.norrivo.mylatestapps";
}
