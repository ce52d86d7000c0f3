package com.selvador.doctor.login;

/**
 * Stateless holder for a static logout entry point, so no instance is needed.
 */
public class LogoutHelper {
    public static void logout() {
    }
}
