package com.elrora.model;

/**
 * Reply of attendanceService.markAttandance, whose body the app does not read.
 */
public class Attendance {
}
