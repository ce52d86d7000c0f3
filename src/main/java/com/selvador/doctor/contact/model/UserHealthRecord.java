/*
 * A record of five strings that are set only through the constructor, with no setters; toString
 * quotes each field for logging.
 */
package com.selvador.doctor.contact.model;

/**
 * One health record of a patient as the profile list shows it.
 */
public class UserHealthRecord {
    private String url;
    private String name;
    private String msg;
    private String id;
    private String type;

    /**
     * The argument order is url, name, msg, id, type. All five are strings, so the compiler won't
     * catch swapped arguments.
     */
    public UserHealthRecord(String url, String name, String msg, String id, String type) {
        this.url = url;
        this.name = name;
        this.msg = msg;
        this.id = id;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "UserHealthRecord{url='" + url + "', name='" + name + "', msg='" + msg + "', id='" + id + "', type='" + type + "'}";
    }
}
