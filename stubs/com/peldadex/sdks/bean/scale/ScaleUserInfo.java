/*
 * A lazily created shared instance holds one user's profile fields, which
 * ScaleManager.updateUserInfo writes to the scale.
 */
package com.peldadex.sdks.bean.scale;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served). */
public class ScaleUserInfo {

    private static ScaleUserInfo scaleUserInfo;

    private String userId;
    private int height;
    private int sex;
    private int age;
    private int roleType;

    public static synchronized ScaleUserInfo getScaleUserInfo() {
        if (scaleUserInfo == null)
            scaleUserInfo = new ScaleUserInfo();
        return scaleUserInfo;
    }

    public String getUserId() {
        return userId;
    }

    public int getHeight() {
        return height;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
