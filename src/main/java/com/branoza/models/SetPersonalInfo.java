/*
 * Plain holder: each setter stores its value with no range check and each getter returns it, all
 * reading 0 until set.
 */
package com.branoza.models;

/**
 * The user's details sent to the band: sex, age, height (cm), weight (kg) and step length (cm).
 */
public class SetPersonalInfo extends SendData {

    /**
     * sex is a bare int; nothing here maps it to a meaning.
     */
    private int sex;
    private int age;
    private int height;
    private int weight;
    /**
     * stepLength is stored on its own and is not worked out from height here.
     */
    private int stepLength;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getStepLength() {
        return stepLength;
    }

    public void setStepLength(int stepLength) {
        this.stepLength = stepLength;
    }
}
