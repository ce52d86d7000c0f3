/*
 * Immutable event object that carries one message string, set once in the constructor.
 */
package com.selvador.doctor.common.utils;

public class RefreshDetailEvent {
    private String msg;

    public RefreshDetailEvent(String msg) {
        this.msg = msg;
    }

    public String  getMsg() {
        return msg;
    }
}
