package com.galridex.models;

public class CoachAppointmentHistoryModel {
}
