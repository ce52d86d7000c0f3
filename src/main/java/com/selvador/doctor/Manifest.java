/*
 * Declares the app's custom permission names as string constants, grouped under a nested
 * permission class.
 */
package com.selvador.doctor;

public final class Manifest {
  public static final class permission {
    /**
     * For JPush
     */
    public static final String JPUSH_MESSAGE = "com.selvador.doctor.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG = "com.selvador.doctor.permission.RECEIVE_MSG";
  }
}
