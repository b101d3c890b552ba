package com.branoza.models;

/**
 * One int per feature, all starting at 0. The fields are package-private, so classes in
 * com.branoza.models can write them without the setters.
 */
public class Feature {

    int hr;
    int findPhone;
    int weather;
    int valbeTor;
    int music;
    int findDevice;

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getFindPhone() {
        return findPhone;
    }

    public void setFindPhone(int findPhone) {
        this.findPhone = findPhone;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getValbeTor() {
        return valbeTor;
    }

    public void setValbeTor(int valbeTor) {
        this.valbeTor = valbeTor;
    }

    public int getMusic() {
        return music;
    }

    public void setMusic(int music) {
        this.music = music;
    }

    public int getFindDevice() {
        return findDevice;
    }

    public void setFindDevice(int findDevice) {
        this.findDevice = findDevice;
    }

}
