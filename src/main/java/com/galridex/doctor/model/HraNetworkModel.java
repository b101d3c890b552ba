package com.galridex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The type Hra network model.
 */
public class HraNetworkModel implements Parcelable {
    /**
     * The Page no.
     */
    private int pageNo;
    /**
     * The Questions list.
     */
    private ArrayList<HraResponseFormat> questionsList = new ArrayList<>();

    /**
     * Instantiates a new Hra network model.
     */
    public HraNetworkModel() {
    }

    /**
     * Instantiates a new Hra network model.
     *
     * @param pageNo the page no
     */
    public HraNetworkModel(int pageNo) {
        // questionsList keeps its empty-list initializer here, so it is never null right after
        // construction.
        this.pageNo = pageNo;
    }

    /**
     * Reads pageNo, then the question list, the same order writeToParcel uses.
     */
    private HraNetworkModel(Parcel in) {
        pageNo = in.readInt();
        // Each HraResponseFormat comes back without its optionsModels, because that class does not
        // parcel them.
        questionsList = in.createTypedArrayList(HraResponseFormat.CREATOR);
    }

    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<HraNetworkModel> CREATOR = new Parcelable.Creator<HraNetworkModel>() {
        public HraNetworkModel createFromParcel(Parcel in) {
            return new HraNetworkModel(in);
        }

        public HraNetworkModel[] newArray(int size) {
            return new HraNetworkModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNo);
        dest.writeTypedList(questionsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets page no.
     *
     * @return the page no
     */
    public int getPageNo() {
        return pageNo;
    }

    /**
     * Sets page no.
     *
     * @param pageNo the page no
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Gets questions list.
     *
     * @return the questions list
     */
    public ArrayList<HraResponseFormat> getQuestionsList() {
        return questionsList;
    }

    /**
     * Sets questions list.
     *
     * @param questionsList the questions list
     */
    public void setQuestionsList(ArrayList<HraResponseFormat> questionsList) {
        this.questionsList = questionsList;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by pageNo alone; the question list is ignored. obj is expected to be a
        // non-null HraNetworkModel.
        HraNetworkModel model = (HraNetworkModel) obj;
        return model.pageNo == this.pageNo;
    }
}
