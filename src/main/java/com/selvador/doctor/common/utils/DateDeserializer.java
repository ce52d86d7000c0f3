/*
 * Jackson deserializer that turns a JSON string into a Date. It accepts only the fixed layouts
 * yyyy-MM-dd and yyyy-MM-dd HH:mm:ss and rejects everything else with an IllegalStateException.
 * The one shared instance is available through getInstance().
 */
package com.selvador.doctor.common.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializer extends JsonDeserializer<Date> {

    private static final DateDeserializer _instance = new DateDeserializer();
    private DateDeserializer() {
    }

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        String dateText = jp.getText();
        boolean isformat = false;
        Date value = null;
        // Text length chooses the pattern: 10 characters selects the date-only pattern and 19 the
        // date-and-time pattern. Any other length fails at once.
        if (dateText.length() != 10 && dateText.length() != 19) {
            isformat = false;
            value = null;
        } else {
            try {
                // A new SimpleDateFormat on each call keeps that non-thread-safe class from being
                // shared between callers. It parses in the default time zone.
                value = new SimpleDateFormat(dateText.length() == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").parse(dateText);
                isformat = true;
            } catch (ParseException e) {
                isformat = false;
            }
        }
        if (!isformat) {
            throw new IllegalStateException("illegal date format:" + dateText);
        }
        return value;

    }

    public static DateDeserializer getInstance() {
        return _instance;
    }
}
