package com.galridex.models;

public class AccomplishmentData {
}
