/*
 * Seven distinct integer keys, 1 to 7, one per user profile field, for code that must tell those
 * fields apart.
 */
package com.selvador.doctor.contact.constant;

public class UserConstant {
    public final static int KEY_NICKNAME = 1;
    public final static int KEY_GENDER = 2;
    public final static int KEY_BIRTH = 3;
    public final static int KEY_PHONE = 4;
    public final static int KEY_EMAIL = 5;
    public final static int KEY_SIGNATURE = 6;
    public final static int KEY_ALIAS = 7;
}
