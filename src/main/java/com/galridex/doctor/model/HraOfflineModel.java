package com.galridex.doctor.model;

import java.util.ArrayList;

/**
 * The type Hra offline model.
 */
public class HraOfflineModel {
    /**
     * The No.
     */
    private int no;
    /**
     * The Version.
     */
    private int version;

    /**
     * models stays null until set; neither constructor creates it.
     */
    public ArrayList<HraNetworkModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<HraNetworkModel> models) {
        this.models = models;
    }

    /**
     * The Models.
     */
    private ArrayList<HraNetworkModel> models;

    /**
     * Instantiates a new Hra offline model.
     */
    public HraOfflineModel() {
    }

    /**
     * Instantiates a new Hra offline model.
     *
     * @param no the no
     */
    public HraOfflineModel(int no) {
        this.no = no;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Gets no.
     *
     * @return the no
     */
    public int getNo() {
        return no;
    }

    /**
     * Sets no.
     *
     * @param no the no
     */
    public void setNo(int no) {
        this.no = no;
    }

    @Override
    public boolean equals(Object obj) {
        // Two models are equal when no matches; version and models are not compared. obj is
        // expected to be a non-null HraOfflineModel.
        HraOfflineModel model = (HraOfflineModel) obj;
        return model.no == this.no;
    }
}
