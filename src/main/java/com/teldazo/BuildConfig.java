package com.teldazo;

public abstract class BuildConfig {

    public static final Boolean IS_MUSIC_CONTROL = true;
}
