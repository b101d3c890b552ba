/*
 * Parcelable bundle of text, image and button values for a payment thank-you screen, plus an
 * optional action button and a list of benefits. The Parcel constructor and writeToParcel must
 * handle the fields in exactly the same sequence: buttonFSN, buttonFUI, actionButton, then the
 * remaining strings, with benefits last. The getters and setters only store and return references,
 * with no validation or copying. CREATOR rebuilds an instance by calling the Parcel constructor.
 */
package com.galridex.models.thyrocare;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.onboarding.model.Benefits;

import java.util.ArrayList;

public class GalridexPaymentThankYouData implements Parcelable {
    /**
     * A nested Parcelable written with writeParcelable, so it may be null and still round-trip.
     */
    private ActionButton actionButton;
    private String buttonFSN;
    private String buttonFUI;
    private String buttonFSSN;
    private String buttonFUA;
    private String belowIconTitle;
    private String pageHeader;
    private String buttonFAI;
    private String iconImage;
    private String headerLine;
    private String belowIconSubTitle;
    private String line1;
    private String line3;
    private String buttonText;
    private String line2;
    private String message;
    private String walletBalance;
    /**
     * Sent as a typed list through Benefits.CREATOR, so element order survives a round trip.
     */
    private ArrayList<Benefits> benefits;

    /**
     * Each read mirrors one write in writeToParcel. The sequence differs from the declaration
     * order: actionButton is declared first but read third. A new field must therefore go at the
     * same position in both methods.
     */
    public GalridexPaymentThankYouData(Parcel in) {
        this.buttonFSN = in.readString();
        this.buttonFUI = in.readString();
        // ActionButton's class loader lets the parcel locate its CREATOR. A null button written
        // earlier comes back as null.
        this.actionButton = in.readParcelable(ActionButton.class.getClassLoader());
        this.buttonFSSN = in.readString();
        this.buttonFUA = in.readString();
        this.belowIconTitle = in.readString();
        this.pageHeader = in.readString();
        this.buttonFAI = in.readString();
        this.iconImage = in.readString();
        this.headerLine = in.readString();
        this.belowIconSubTitle = in.readString();
        this.line1 = in.readString();
        this.line3 = in.readString();
        this.buttonText = in.readString();
        this.line2 = in.readString();
        this.message = in.readString();
        this.walletBalance = in.readString();
        // Read last because it is written last. createTypedArrayList rebuilds each element with
        // Benefits.CREATOR and returns null when a null list was written.
        this.benefits = in.createTypedArrayList(Benefits.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are flattened into this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buttonFSN);
        dest.writeString(buttonFUI);
        // Passes the caller's flags through, so the nested button is written under the same write
        // context.
        dest.writeParcelable(actionButton, flags);
        dest.writeString(buttonFSSN);
        dest.writeString(buttonFUA);
        dest.writeString(belowIconTitle);
        dest.writeString(pageHeader);
        dest.writeString(buttonFAI);
        dest.writeString(iconImage);
        dest.writeString(headerLine);
        dest.writeString(belowIconSubTitle);
        dest.writeString(line1);
        dest.writeString(line3);
        dest.writeString(buttonText);
        dest.writeString(line2);
        dest.writeString(message);
        dest.writeString(walletBalance);
        // Written last to match the constructor. A null list is recorded as absent and reads back
        // as null.
        dest.writeTypedList(benefits);
    }

    public ArrayList<Benefits> getBenefits() {
        return benefits;
    }

    public void setBenefits(ArrayList<Benefits> benefits) {
        this.benefits = benefits;
    }

    public String getButtonFSN() {
        return buttonFSN;
    }

    public void setButtonFSN(String buttonFSN) {
        this.buttonFSN = buttonFSN;
    }

    public String getButtonFUI() {
        return buttonFUI;
    }

    public void setButtonFUI(String buttonFUI) {
        this.buttonFUI = buttonFUI;
    }

    public String getButtonFSSN() {
        return buttonFSSN;
    }

    public void setButtonFSSN(String buttonFSSN) {
        this.buttonFSSN = buttonFSSN;
    }

    public String getButtonFUA() {
        return buttonFUA;
    }

    public void setButtonFUA(String buttonFUA) {
        this.buttonFUA = buttonFUA;
    }

    public String getBelowIconTitle() {
        return belowIconTitle;
    }

    public void setBelowIconTitle(String belowIconTitle) {
        this.belowIconTitle = belowIconTitle;
    }

    public String getPageHeader() {
        return pageHeader;
    }

    public void setPageHeader(String pageHeader) {
        this.pageHeader = pageHeader;
    }

    public String getButtonFAI() {
        return buttonFAI;
    }

    public void setButtonFAI(String buttonFAI) {
        this.buttonFAI = buttonFAI;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getHeaderLine() {
        return headerLine;
    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    public void setActionButton(ActionButton actionButton) {
        this.actionButton = actionButton;
    }

    public void setHeaderLine(String headerLine) {
        this.headerLine = headerLine;
    }

    public String getBelowIconSubTitle() {
        return belowIconSubTitle;
    }

    public void setBelowIconSubTitle(String belowIconSubTitle) {
        this.belowIconSubTitle = belowIconSubTitle;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    /**
     * Android finds this static field by name; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<GalridexPaymentThankYouData> CREATOR = new Creator<GalridexPaymentThankYouData>() {
        @Override
        public GalridexPaymentThankYouData createFromParcel(Parcel in) {
            return new GalridexPaymentThankYouData(in);
        }

        @Override
        public GalridexPaymentThankYouData[] newArray(int size) {
            return new GalridexPaymentThankYouData[size];
        }
    };
}
