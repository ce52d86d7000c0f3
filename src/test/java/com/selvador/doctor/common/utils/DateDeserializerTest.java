/*
 * Registers DateDeserializer for Date on a Jackson ObjectMapper and checks that it reads a plain
 * date and a date with a time of day. Both results must match SimpleDateFormat parsing of the same
 * text in the default time zone.
 */
package com.selvador.doctor.common.utils;

import static org.junit.Assert.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializerTest {

    @Test
    public void readsDaysAndTimesOfDay() throws Exception {
        ObjectMapper json = new ObjectMapper().registerModule(new SimpleModule().addDeserializer(Date.class, DateDeserializer.getInstance()));
        // A date-only string must give the start of that day, exactly as SimpleDateFormat produces
        // it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"), json.readValue("\"2024-03-05\"", Date.class));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 10:20:30"), json.readValue("\"2024-03-05 10:20:30\"", Date.class));
    }
}
