/*
 * Describes an insurance card model: layout hints (aspect ratio, padding, rounded corners), the
 * holder's details such as name, date of birth, gender, member id and end date, insurance amounts,
 * contact lines with icons, colours, display titles and two LinkNavigationModel actions. It only
 * stores and moves this data; the getters and setters pass values through untouched. The Parcel
 * constructor and writeToParcel copy the parcelled fields after AbstractFoodStoreCardModel has
 * handled its own. No field carries Gson annotations, so any Gson binding would use the field
 * names themselves as JSON keys, for example corporate_policy_no.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InsuranceCardData extends AbstractFoodStoreCardModel {


    /**
     * Layout values are all kept as text; padding is a list of Strings whose count and units are
     * left to the code that reads it.
     */
    private String aspectRatio;
    private ArrayList<String> padding;
    private boolean hasRoundedCorner;
    /**
     * detailBtn and url are plain Strings; nothing here builds or checks the url.
     */
    private String detailBtn;
    private String url;


    /**
     * Holder and card content; amounts and dates are Strings, so no number or date checks happen
     * in this class.
     */
    private String firstName;
    private String healthInsuranceAmount;
    private String lifeInsuranceAmount;
    private String corporate_policy_no;
    private String msg;
    /**
     * icon1 and icon2 are stored independently, and nothing here requires both to be set.
     */
    private String icon1;
    private String icon2;
    /**
     * The three booleans in this class (hasRoundedCorner, isSharable, showBrandLogo) default to
     * false and each travels through the parcel as a single byte.
     */
    private boolean isSharable;
    private String sharingLink;
    private boolean showBrandLogo;
    private String fullName;
    private String dob;
    private String gender;
    private String memberId;
    private String insuranceEndDate;
    private String goqiiicon;
    private String kotakicon;
    private String kotakMail;
    private String kotakMailIcon;
    /**
     * galridexUrl and its icon, like the phone fields that follow, pair a value with an icon
     * String, and all of them are passed through unchanged.
     */
    private String galridexUrl;
    private String galridexUrlIcon;
    /**
     * phone, phoneTitle and phoneIcon travel as three separate Strings, in that order, in the
     * parcel.
     */
    private String phone;
    private String phoneTitle;
    private String phoneIcon;
    private String address;
    /**
     * cardSubType and insuranceStatus are free text here; nothing in this class switches on them.
     */
    private String cardSubType;
    private String insuranceStatus;
    /**
     * Colours are stored as given, and their format is set by whoever supplies and reads them.
     */
    private String bgColor1;
    private String bgColor2;
    private String textColor;
    /**
     * Each Title field sits beside the value field with the same stem, such as dobTitle beside
     * dob, and is stored and parcelled like any other String.
     */
    private String fullNameTitle;
    private String dobTitle;
    private String genderTitle;
    private String memberIdTitle;
    private String insuranceEndDateTitle;
    private String addressTitle;
    /**
     * Two LinkNavigationModel actions, reached only through their getters and setters below.
     */
    private LinkNavigationModel actionTitle1;
    private LinkNavigationModel actionTitle2;


    public InsuranceCardData(Parcel in) {
        // The superclass reads its fields first, matching super.writeToParcel on the write side.
        // The rest of this constructor must then read in exactly the order writeToParcel writes,
        // since a Parcel carries no field names.
        super(in);
        aspectRatio = in.readString();
        // Reads the list written by writeStringList, so a list that was null when written comes
        // back as null.
        padding = in.createStringArrayList();
        // Each boolean comes back from one byte: any non-zero byte reads as true, matching the 1
        // or 0 that was written.
        hasRoundedCorner = in.readByte() != 0;
        detailBtn = in.readString();
        url = in.readString();
        firstName = in.readString();
        healthInsuranceAmount = in.readString();
        lifeInsuranceAmount = in.readString();
        corporate_policy_no = in.readString();
        msg = in.readString();
        icon1 = in.readString();
        icon2 = in.readString();
        // isSharable is read from its byte just before sharingLink, the same position it is
        // written in, so the link String lines up.
        isSharable = in.readByte() != 0;
        sharingLink = in.readString();
        showBrandLogo = in.readByte() != 0;
        fullName = in.readString();
        dob = in.readString();
        gender = in.readString();
        memberId = in.readString();
        insuranceEndDate = in.readString();
        goqiiicon = in.readString();

        // The remaining reads, down to addressTitle, mirror the writes after the gap in
        // writeToParcel one for one.
        kotakicon = in.readString();
        kotakMail = in.readString();
        kotakMailIcon = in.readString();
        galridexUrl = in.readString();
        galridexUrlIcon = in.readString();
        phone = in.readString();
        phoneTitle = in.readString();
        phoneIcon = in.readString();
        address = in.readString();
        cardSubType = in.readString();
        insuranceStatus = in.readString();
        bgColor1 = in.readString();
        bgColor2 = in.readString();
        textColor = in.readString();
        fullNameTitle = in.readString();
        dobTitle = in.readString();
        genderTitle = in.readString();
        memberIdTitle = in.readString();
        insuranceEndDateTitle = in.readString();
        addressTitle = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass fields first so the Parcel constructor can hand the same stream to
        // super(in) before reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(aspectRatio);
        // A null list is written as a length of -1, which createStringArrayList turns back into
        // null.
        dest.writeStringList(padding);
        // Each flag goes out as one byte, 1 for true and 0 for false, the same form used for
        // isSharable and showBrandLogo further down.
        dest.writeByte((byte) (hasRoundedCorner ? 1 : 0));
        dest.writeString(detailBtn);
        dest.writeString(url);
        dest.writeString(firstName);
        dest.writeString(healthInsuranceAmount);
        dest.writeString(lifeInsuranceAmount);
        dest.writeString(corporate_policy_no);
        dest.writeString(msg);
        dest.writeString(icon1);
        dest.writeString(icon2);
        dest.writeByte((byte) (isSharable ? 1 : 0));
        dest.writeString(sharingLink);
        dest.writeByte((byte) (showBrandLogo ? 1 : 0));
        dest.writeString(fullName);
        dest.writeString(dob);
        dest.writeString(gender);
        dest.writeString(memberId);
        dest.writeString(insuranceEndDate);
        dest.writeString(goqiiicon);

        dest.writeString(kotakicon);
        dest.writeString(kotakMail);
        dest.writeString(kotakMailIcon);
        dest.writeString(galridexUrl);
        dest.writeString(galridexUrlIcon);
        dest.writeString(phone);
        dest.writeString(phoneTitle);
        dest.writeString(phoneIcon);
        dest.writeString(address);
        dest.writeString(cardSubType);
        // From cardSubType onward, the write order must stay identical to the constructor's reads.
        dest.writeString(insuranceStatus);
        dest.writeString(bgColor1);
        dest.writeString(bgColor2);
        dest.writeString(textColor);
        dest.writeString(fullNameTitle);
        dest.writeString(dobTitle);
        dest.writeString(genderTitle);
        dest.writeString(memberIdTitle);
        dest.writeString(insuranceEndDateTitle);
        dest.writeString(addressTitle);
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel: createFromParcel defers to the
     * Parcel constructor, and newArray sizes typed arrays.
     */
    public static final Parcelable.Creator<InsuranceCardData> CREATOR = new Parcelable.Creator<InsuranceCardData>() {
        @Override
        public InsuranceCardData createFromParcel(Parcel in) {
            return new InsuranceCardData(in);
        }

        @Override
        public InsuranceCardData[] newArray(int size) {
            return new InsuranceCardData[size];
        }
    };

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it alters this card.
     */
    public ArrayList<String> getPadding() {
        return padding;
    }

    public void setPadding(ArrayList<String> padding) {
        this.padding = padding;
    }

    public boolean isHasRoundedCorner() {
        return hasRoundedCorner;
    }

    public void setHasRoundedCorner(boolean hasRoundedCorner) {
        this.hasRoundedCorner = hasRoundedCorner;
    }

    public String getDetailBtn() {
        return detailBtn;
    }

    public void setDetailBtn(String detailBtn) {
        this.detailBtn = detailBtn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getHealthInsuranceAmount() {
        return healthInsuranceAmount;
    }

    public void setHealthInsuranceAmount(String healthInsuranceAmount) {
        this.healthInsuranceAmount = healthInsuranceAmount;
    }

    public String getLifeInsuranceAmount() {
        return lifeInsuranceAmount;
    }

    public void setLifeInsuranceAmount(String lifeInsuranceAmount) {
        this.lifeInsuranceAmount = lifeInsuranceAmount;
    }

    public String getCorporate_policy_no() {
        return corporate_policy_no;
    }

    public void setCorporate_policy_no(String corporate_policy_no) {
        this.corporate_policy_no = corporate_policy_no;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public boolean isSharable() {
        return isSharable;
    }

    public void setSharable(boolean sharable) {
        isSharable = sharable;
    }

    public String getSharingLink() {
        return sharingLink;
    }

    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }

    public boolean isShowBrandLogo() {
        return showBrandLogo;
    }

    public void setShowBrandLogo(boolean showBrandLogo) {
        this.showBrandLogo = showBrandLogo;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getInsuranceEndDate() {
        return insuranceEndDate;
    }

    public void setInsuranceEndDate(String insuranceEndDate) {
        this.insuranceEndDate = insuranceEndDate;
    }

    public String getGoqiiicon() {
        return goqiiicon;
    }

    public void setGoqiiicon(String goqiiicon) {
        this.goqiiicon = goqiiicon;
    }

    public String getKotakicon() {
        return kotakicon;
    }

    public void setKotakicon(String kotakicon) {
        this.kotakicon = kotakicon;
    }

    public String getKotakMail() {
        return kotakMail;
    }

    public void setKotakMail(String kotakMail) {
        this.kotakMail = kotakMail;
    }

    public String getKotakMailIcon() {
        return kotakMailIcon;
    }

    public void setKotakMailIcon(String kotakMailIcon) {
        this.kotakMailIcon = kotakMailIcon;
    }

    public String getGalridexUrl() {
        return galridexUrl;
    }

    public void setGalridexUrl(String galridexUrl) {
        this.galridexUrl = galridexUrl;
    }

    public String getGalridexUrlIcon() {
        return galridexUrlIcon;
    }

    public void setGalridexUrlIcon(String galridexUrlIcon) {
        this.galridexUrlIcon = galridexUrlIcon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneTitle() {
        return phoneTitle;
    }

    public void setPhoneTitle(String phoneTitle) {
        this.phoneTitle = phoneTitle;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public void setPhoneIcon(String phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardSubType() {
        return cardSubType;
    }

    public void setCardSubType(String cardSubType) {
        this.cardSubType = cardSubType;
    }

    public String getInsuranceStatus() {
        return insuranceStatus;
    }

    public void setInsuranceStatus(String insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public String getBgColor1() {
        return bgColor1;
    }

    public void setBgColor1(String bgColor1) {
        this.bgColor1 = bgColor1;
    }

    public String getBgColor2() {
        return bgColor2;
    }

    public void setBgColor2(String bgColor2) {
        this.bgColor2 = bgColor2;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getFullNameTitle() {
        return fullNameTitle;
    }

    public void setFullNameTitle(String fullNameTitle) {
        this.fullNameTitle = fullNameTitle;
    }

    public String getDobTitle() {
        return dobTitle;
    }

    public void setDobTitle(String dobTitle) {
        this.dobTitle = dobTitle;
    }

    public String getGenderTitle() {
        return genderTitle;
    }

    public void setGenderTitle(String genderTitle) {
        this.genderTitle = genderTitle;
    }

    public String getMemberIdTitle() {
        return memberIdTitle;
    }

    public void setMemberIdTitle(String memberIdTitle) {
        this.memberIdTitle = memberIdTitle;
    }

    public String getInsuranceEndDateTitle() {
        return insuranceEndDateTitle;
    }

    public void setInsuranceEndDateTitle(String insuranceEndDateTitle) {
        this.insuranceEndDateTitle = insuranceEndDateTitle;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public LinkNavigationModel getActionTitle1() {
        return actionTitle1;
    }

    /**
     * Stores the given model reference, so the same object stays shared with the caller.
     */
    public void setActionTitle1(LinkNavigationModel actionTitle1) {
        this.actionTitle1 = actionTitle1;
    }

    public LinkNavigationModel getActionTitle2() {
        return actionTitle2;
    }

    public void setActionTitle2(LinkNavigationModel actionTitle2) {
        this.actionTitle2 = actionTitle2;
    }
}
