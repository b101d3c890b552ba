package com.galridex.models;

public class ActivityData {
}
