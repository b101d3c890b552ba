package com.galridex.models.ratings;

public class Rating5 {
}
