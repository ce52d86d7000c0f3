/*
 * Names of intent extras; a sender and a receiver must use the same constant to put and read one
 * entry.
 */
package com.selvador.doctor.contact.model;

public interface Extras {
    /**
     * from
     */
    String EXTRA_FROM = "from";

    /**
     * data
     */
    String EXTRA_DATA = "data";

    /**
     * account
     */
    String EXTRA_ACCOUNT = "account";

    /**
     * from_notification
     */
    String EXTRA_FROM_NOTIFICATION = "from_notification";

    /**
     * jump to p2p session
     */
    String EXTRA_JUMP_P2P = "EXTRA_JUMP_P2P";
}
