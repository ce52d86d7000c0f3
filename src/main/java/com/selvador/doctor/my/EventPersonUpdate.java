/*
 * Empty event whose delivery makes DoctorMyFragment refetch its data.
 */
package com.selvador.doctor.my;

public class EventPersonUpdate {
}
