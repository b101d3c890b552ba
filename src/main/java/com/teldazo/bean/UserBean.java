/*
 * Serializable, cloneable user profile whose public fields start with demo values. equals compares
 * only gender, height, weight and userName, so two beans that differ only in id, age, appType or
 * phone are equal.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.Objects;

public class UserBean implements Serializable, Cloneable {

    public String userName = "demo";
    public String id = "123";
    public int gender = 1;
    public int height = 175;
    public int age = 20;
    public int weight = 60;
    public int appType;
    public int phone;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserBean userBean = (UserBean) o;
        return gender == userBean.gender &&
                height == userBean.height &&
                weight == userBean.weight &&
                Objects.equals(userName, userBean.userName);
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "userName='" + userName + '\'' +
                ", id=" + id +
                ", gender=" + gender +
                ", height=" + height +
                ", weight=" + weight;
    }

    @Override
    public Object clone() {
        // Because the class implements Cloneable, Object.clone gives a shallow field-by-field
        // copy; o would stay null only if that call threw.
        Object o = null;
        try {
            o = (UserBean) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
