package com.galridex.models;

public class FoodData {
}
