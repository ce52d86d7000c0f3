/*
 * Integer codes 1 to 5 for kinds of settings rows; code that compares against them depends on each
 * value staying distinct.
 */
package com.selvador.doctor.contact.model;

public interface SettingType {
    /**
     * TYPE_DEFAULE
     */
    int TYPE_DEFAULE = 1;
    /**
     * TYPE_TOGGLE
     */
    int TYPE_TOGGLE = 2;
    /**
     * TYPE_HEAD
     */
    int TYPE_HEAD = 3;
    /**
     * TYPE_SEPERATOR
     */
    int TYPE_SEPERATOR = 4;
    /**
     * TYPE_LINE
     */
    int TYPE_LINE = 5;
}
