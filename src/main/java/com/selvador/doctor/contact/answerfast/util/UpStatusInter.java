/*
 * Callback through which a list reports a row's new open state by position.
 */
package com.selvador.doctor.contact.answerfast.util;

public interface UpStatusInter {
    public void update(boolean isopen,int position);
}
