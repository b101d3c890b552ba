/*
 * Maps one JSON response onto a tree of Gson-annotated beans. The outer object carries code,
 * message and a Data block. Data branches into a Refer object, a Goodies object and a list of
 * Leaderboard entries. Refer nests two five-field text blocks, Goodies nests lists of JoinersList
 * and ClaimList (each ClaimList with its own ClaimDetails), and each Leaderboard holds a
 * ClaimDetails plus a list of Node. No type computes or validates anything: values arrive by JSON
 * key through @SerializedName and leave through plain getters, and an absent key leaves its field
 * at its starting value, which is null for nearly all of them.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every nested type also implements Serializable, which Java serialization needs because a
 * serialized response writes each nested object it reaches through its fields.
 */
public class ReferAndEarnTabsResponse implements Serializable {

    /**
     * Kept as a boxed Integer so a missing or null "code" key stays null instead of becoming 0;
     * unboxing it without a check throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Holds the payload under the "data" key and is null when that key is absent or JSON null, so
     * callers can reach refer, goodies and leaderboard only after checking it.
     */
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Top-level "message", separate from the "message" inside Data; the two keys are read
     * independently and can hold different text.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * A non-static inner class, like every nested type here, so each instance holds a hidden
     * reference to an enclosing ReferAndEarnTabsResponse. Java serialization of a Data object
     * therefore also writes that enclosing object, which is why the outer class has to stay
     * Serializable.
     */
    public class Data implements Serializable {

        @SerializedName("message")
        @Expose
        private String message;

        @SerializedName("refer")
        @Expose
        private Refer refer;

        @SerializedName("goodies")
        @Expose
        private Goodies goodies;

        /**
         * Declared as the List interface, so Gson chooses the concrete list type. It stays null,
         * not empty, when "leaderboard" is missing, so callers must test for null before
         * iterating.
         */
        @SerializedName("leaderboard")
        @Expose
        private List<Leaderboard> leaderboard = null;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Refer getRefer() {
            return refer;
        }

        public void setRefer(Refer refer) {
            this.refer = refer;
        }

        public Goodies getGoodies() {
            return goodies;
        }

        public void setGoodies(Goodies goodies) {
            this.goodies = goodies;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing entries through
         * it changes this Data object.
         */
        public List<Leaderboard> getLeaderboard() {
            return leaderboard;
        }

        public void setLeaderboard(List<Leaderboard> leaderboard) {
            this.leaderboard = leaderboard;
        }
    }

    /**
     * Flat holder for the "refer" block: display strings, nullable flags and counters, plus two
     * nested detail objects, howItWorksDetails and totalFriendsDetais.
     */
    public class Refer implements Serializable{

        /**
         * A fixed serialVersionUID keeps earlier serialized Refer objects readable after
         * compatible edits. Changing it, or changing field types carelessly, makes old serialized
         * data fail with InvalidClassException.
         */
        private static final long serialVersionUID = 8380630240536123142L;

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        @SerializedName("heightAspectRatio")
        @Expose
        private Double heightAspectRatio;

        /**
         * Boxed Boolean, so three states exist: true, false, and null when the key is missing. A
         * plain if on the getter's result throws NullPointerException in the null case.
         */
        @SerializedName("isRefererCodegenerated")
        @Expose
        private Boolean isRefererCodegenerated;

        @SerializedName("refererCode")
        @Expose
        private String refererCode;

        @SerializedName("refererOffer")
        @Expose
        private String refererOffer;

        @SerializedName("refererOfferDetail")
        @Expose
        private String refererOfferDetail;

        /**
         * The JSON key starts with an upper-case R while the field does not. Gson matches the key
         * string exactly, so a payload that sends "referrerCodeSharingMsg" in lower case leaves
         * this field null.
         */
        @SerializedName("ReferrerCodeSharingMsg")
        @Expose
        private String referrerCodeSharingMsg;

        /**
         * Read from the capitalised key "WhatsappReferrerCodeSharingMsg"; as with the field above,
         * the match is case-sensitive.
         */
        @SerializedName("WhatsappReferrerCodeSharingMsg")
        @Expose
        private String whatsappReferrerCodeSharingMsg;

        @SerializedName("isReferInviteSms")
        @Expose
        private Boolean isReferInviteSms;

        @SerializedName("chestTitle")
        @Expose
        private String chestTitle;

        @SerializedName("chestIcon")
        @Expose
        private String chestIcon;

        @SerializedName("shareIcon")
        @Expose
        private String shareIcon;

        @SerializedName("referralTitle")
        @Expose
        private String referralTitle;

        @SerializedName("progressText")
        @Expose
        private String progressText;

        @SerializedName("progressLevelText")
        @Expose
        private String progressLevelText;


        /**
         * Boxed Integer whose values carry no meaning inside this class. Nothing here maps them to
         * states, so any interpretation lives with the caller, and null must be handled when the
         * key is absent.
         */
        @SerializedName("claimStatus")
        @Expose
        private Integer claimStatus;


        /**
         * Stored independently of denominator, and no ratio is computed in this class, so a zero
         * or null denominator reaches callers unchanged. Dividing the two as ints, for example 3
         * by 0, throws ArithmeticException.
         */
        @SerializedName("numerator")
        @Expose
        private Integer numerator;


        @SerializedName("denominator")
        @Expose
        private Integer denominator;


        /**
         * Nullable count taken as-is from the payload; no range check is applied, so zero or
         * negative values pass through.
         */
        @SerializedName("blockCount")
        @Expose
        private Integer blockCount;

        @SerializedName("howItWorksDetails")
        @Expose
        private HowItWorksDetails howItWorksDetails;

        @SerializedName("totalFriendsDetais")
        @Expose
        private TotalFriendsDetais totalFriendsDetais;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Double getHeightAspectRatio() {
            return heightAspectRatio;
        }

        public void setHeightAspectRatio(Double heightAspectRatio) {
            this.heightAspectRatio = heightAspectRatio;
        }

        public Boolean getIsRefererCodegenerated() {
            return isRefererCodegenerated;
        }

        public void setIsRefererCodegenerated(Boolean isRefererCodegenerated) {
            this.isRefererCodegenerated = isRefererCodegenerated;
        }

        public String getRefererCode() {
            return refererCode;
        }

        public void setRefererCode(String refererCode) {
            this.refererCode = refererCode;
        }

        public String getRefererOffer() {
            return refererOffer;
        }

        public void setRefererOffer(String refererOffer) {
            this.refererOffer = refererOffer;
        }

        public String getRefererOfferDetail() {
            return refererOfferDetail;
        }

        public void setRefererOfferDetail(String refererOfferDetail) {
            this.refererOfferDetail = refererOfferDetail;
        }

        public String getReferrerCodeSharingMsg() {
            return referrerCodeSharingMsg;
        }

        public void setReferrerCodeSharingMsg(String referrerCodeSharingMsg) {
            this.referrerCodeSharingMsg = referrerCodeSharingMsg;
        }

        public String getWhatsappReferrerCodeSharingMsg() {
            return whatsappReferrerCodeSharingMsg;
        }

        public void setWhatsappReferrerCodeSharingMsg(String whatsappReferrerCodeSharingMsg) {
            this.whatsappReferrerCodeSharingMsg = whatsappReferrerCodeSharingMsg;
        }

        public Boolean getIsReferInviteSms() {
            return isReferInviteSms;
        }

        public void setIsReferInviteSms(Boolean isReferInviteSms) {
            this.isReferInviteSms = isReferInviteSms;
        }

        public String getChestTitle() {
            return chestTitle;
        }

        public void setChestTitle(String chestTitle) {
            this.chestTitle = chestTitle;
        }

        public String getChestIcon() {
            return chestIcon;
        }

        public void setChestIcon(String chestIcon) {
            this.chestIcon = chestIcon;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        public String getReferralTitle() {
            return referralTitle;
        }

        public void setReferralTitle(String referralTitle) {
            this.referralTitle = referralTitle;
        }

        public String getProgressText() {
            return progressText;
        }

        public void setProgressText(String progressText) {
            this.progressText = progressText;
        }

        public String getProgressLevelText() {
            return progressLevelText;
        }

        public void setProgressLevelText(String progressLevelText) {
            this.progressLevelText = progressLevelText;
        }

        public Integer getClaimStatus() {
            return claimStatus;
        }

        public void setClaimStatus(Integer claimStatus) {
            this.claimStatus = claimStatus;
        }

        public Integer getNumerator() {
            return numerator;
        }

        public void setNumerator(Integer numerator) {
            this.numerator = numerator;
        }

        public Integer getDenominator() {
            return denominator;
        }

        public void setDenominator(Integer denominator) {
            this.denominator = denominator;
        }

        public Integer getBlockCount() {
            return blockCount;
        }

        public void setBlockCount(Integer blockCount) {
            this.blockCount = blockCount;
        }

        public HowItWorksDetails getHowItWorksDetails() {
            return howItWorksDetails;
        }

        public void setHowItWorksDetails(HowItWorksDetails howItWorksDetails) {
            this.howItWorksDetails = howItWorksDetails;
        }

        public TotalFriendsDetais getTotalFriendsDetais() {
            return totalFriendsDetais;
        }

        public void setTotalFriendsDetais(TotalFriendsDetais totalFriendsDetais) {
            this.totalFriendsDetais = totalFriendsDetais;
        }
    }


    /**
     * Five string slots read from the keys "text", "FSN", "FSSN", "FAI" and "FUI".
     * TotalFriendsDetais has exactly the same keys, and ClaimDetails differs only in reading
     * "Text". The three are still separate types and cannot be assigned to one another.
     */
    public class HowItWorksDetails implements Serializable {

        private static final long serialVersionUID = 2835826965447502168L;
        @SerializedName("text")
        @Expose
        private String text;
        /**
         * The key is matched in upper case exactly as written; the field's leading lower-case f
         * matters only on the Java side.
         */
        @SerializedName("FSN")
        @Expose
        private String fSN;
        @SerializedName("FSSN")
        @Expose
        private String fSSN;
        @SerializedName("FAI")
        @Expose
        private String fAI;
        @SerializedName("FUI")
        @Expose
        private String fUI;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getFSN() {
            return fSN;
        }

        public void setFSN(String fSN) {
            this.fSN = fSN;
        }

        public String getFSSN() {
            return fSSN;
        }

        public void setFSSN(String fSSN) {
            this.fSSN = fSSN;
        }

        public String getFAI() {
            return fAI;
        }

        public void setFAI(String fAI) {
            this.fAI = fAI;
        }

        public String getFUI() {
            return fUI;
        }

        public void setFUI(String fUI) {
            this.fUI = fUI;
        }

    }

    /**
     * Same shape and keys as HowItWorksDetails, filled from Refer's "totalFriendsDetais" key; a
     * change to one class's keys is not reflected in the other.
     */
    public class TotalFriendsDetais implements Serializable {

        private static final long serialVersionUID = -468750147210793043L;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("FSN")
        @Expose
        private String fSN;
        @SerializedName("FSSN")
        @Expose
        private String fSSN;
        @SerializedName("FAI")
        @Expose
        private String fAI;
        @SerializedName("FUI")
        @Expose
        private String fUI;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getFSN() {
            return fSN;
        }

        public void setFSN(String fSN) {
            this.fSN = fSN;
        }

        public String getFSSN() {
            return fSSN;
        }

        public void setFSSN(String fSSN) {
            this.fSSN = fSSN;
        }

        public String getFAI() {
            return fAI;
        }

        public void setFAI(String fAI) {
            this.fAI = fAI;
        }

        public String getFUI() {
            return fUI;
        }

        public void setFUI(String fUI) {
            this.fUI = fUI;
        }

    }

    /**
     * One element of Goodies.joinersList, pairing a boxed Integer userId with an image string;
     * either can be null when its key is absent.
     */
    public class JoinersList implements Serializable {

        private static final long serialVersionUID = -5433355468438679588L;
        @SerializedName("userId")
        @Expose
        private Integer userId;
        @SerializedName("image")
        @Expose
        private String image;

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

    }

    /**
     * One element of Goodies.claimList, with a nested ClaimDetails and its own claimStatus,
     * numerator and denominator. These are separate from the same-named fields on Refer, and
     * nothing in this code reconciles the two sets.
     */
    public class ClaimList implements Serializable   {

        private static final long serialVersionUID = 6642523321455363653L;
        @SerializedName("claimStatus")
        @Expose
        private Integer claimStatus;
        @SerializedName("numerator")
        @Expose
        private Integer numerator;
        @SerializedName("denominator")
        @Expose
        private Integer denominator;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        /**
         * Nested object under "claimDetails" that is null when absent, so reading its text needs a
         * null check on this field first.
         */
        @SerializedName("claimDetails")
        @Expose
        private ClaimDetails claimDetails;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Integer getClaimStatus() {
            return claimStatus;
        }

        public void setClaimStatus(Integer claimStatus) {
            this.claimStatus = claimStatus;
        }

        public Integer getNumerator() {
            return numerator;
        }

        public void setNumerator(Integer numerator) {
            this.numerator = numerator;
        }

        public Integer getDenominator() {
            return denominator;
        }

        public void setDenominator(Integer denominator) {
            this.denominator = denominator;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public ClaimDetails getClaimDetails() {
            return claimDetails;
        }

        public void setClaimDetails(ClaimDetails claimDetails) {
            this.claimDetails = claimDetails;
        }

    }

    /**
     * ClaimList and Leaderboard both reference this one type, so changing its keys affects both
     * blocks at once.
     */
    public class ClaimDetails implements Serializable {

        private static final long serialVersionUID = 1043990700324978737L;
        /**
         * Reads the key "Text" with a capital T, unlike the lower-case "text" in HowItWorksDetails
         * and TotalFriendsDetais. Because matching is case-sensitive, a payload that sends "text"
         * here leaves this field null.
         */
        @SerializedName("Text")
        @Expose
        private String text;
        @SerializedName("FSN")
        @Expose
        private String fSN;
        @SerializedName("FSSN")
        @Expose
        private String fSSN;
        @SerializedName("FAI")
        @Expose
        private String fAI;
        @SerializedName("FUI")
        @Expose
        private String fUI;


        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }


        public String getFSN() {
            return fSN;
        }

        public void setFSN(String fSN) {
            this.fSN = fSN;
        }

        public String getFSSN() {
            return fSSN;
        }

        public void setFSSN(String fSSN) {
            this.fSSN = fSSN;
        }

        public String getFAI() {
            return fAI;
        }

        public void setFAI(String fAI) {
            this.fAI = fAI;
        }

        public String getFUI() {
            return fUI;
        }

        public void setFUI(String fUI) {
            this.fUI = fUI;
        }

    }

    /**
     * Holder for the "goodies" block: an image with its aspect ratio, a joined-friends count, two
     * lists and a pending flag.
     */
    public class Goodies implements Serializable {

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        @SerializedName("heightAspectRatio")
        @Expose
        private Double heightAspectRatio;


        @SerializedName("totalFriendsJoined")
        @Expose
        private Integer totalFriendsJoined;

        /**
         * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and Gson
         * builds an ArrayList directly; the field stays null when the key is missing.
         */
        @SerializedName("joinersList")
        @Expose
        private ArrayList<JoinersList> joinersList = null;

        @SerializedName("claimList")
        @Expose
        private ArrayList<ClaimList> claimList = null;

        /**
         * Starts as false when an instance is created with new. An instance whose fields are
         * filled without running the constructor, or one given an explicit JSON null, can still
         * hold null, so unboxing needs a check.
         */
        @SerializedName("claimPending")
        @Expose
        private Boolean claimPending = false;


        /**
         * Returns the boxed value as stored, which can be null as described on the field;
         * Boolean.TRUE.equals on the result avoids unboxing a null.
         */
        public Boolean getClaimPending() {
            return claimPending;
        }

        public void setClaimPending(Boolean claimPending) {
            this.claimPending = claimPending;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Double getHeightAspectRatio() {
            return heightAspectRatio;
        }

        public void setHeightAspectRatio(Double heightAspectRatio) {
            this.heightAspectRatio = heightAspectRatio;
        }

        public Integer getTotalFriendsJoined() {
            return totalFriendsJoined;
        }

        public void setTotalFriendsJoined(Integer totalFriendsJoined) {
            this.totalFriendsJoined = totalFriendsJoined;
        }

        public ArrayList<JoinersList> getJoinersList() {
            return joinersList;
        }

        public void setJoinersList(ArrayList<JoinersList> joinersList) {
            this.joinersList = joinersList;
        }

        public ArrayList<ClaimList> getClaimList() {
            return claimList;
        }

        public void setClaimList(ArrayList<ClaimList> claimList) {
            this.claimList = claimList;
        }


    }

    /**
     * One entry of Data.leaderboard. Its fields are declared after the accessors, which Java
     * allows, so the accessors below refer to fields further down.
     */
    public class Leaderboard implements Serializable{

        private static final long serialVersionUID = 8627842248680155700L;

        @SerializedName("claimImage")
        @Expose
        private String claimImage;

        @SerializedName("challengeId")
        @Expose
        private String challengeId;

        @SerializedName("challengeState")
        @Expose
        private String challengeState;

        @SerializedName("sponsorLogo")
        @Expose
        private String sponsorLogo;

        @SerializedName("prizeText")
        @Expose
        private String prizeText;

        @SerializedName("myState")
        @Expose
        private String myState;

        /**
         * Held as a String, not a number. A caller that needs arithmetic must parse it, for
         * example Integer.parseInt("12") gives 12, and must handle null or non-numeric text, which
         * throws NumberFormatException.
         */
        @SerializedName("challengeJoinedCount")
        @Expose
        private String challengeJoinedCount;

        @SerializedName("challengeButtonCTAText")
        @Expose
        private String challengeButtonCTAText;

        public String getChallengeId() {
            return challengeId;
        }

        public void setChallengeId(String challengeId) {
            this.challengeId = challengeId;
        }

        public String getChallengeState() {
            return challengeState;
        }

        public void setChallengeState(String challengeState) {
            this.challengeState = challengeState;
        }

        public String getSponsorLogo() {
            return sponsorLogo;
        }

        public void setSponsorLogo(String sponsorLogo) {
            this.sponsorLogo = sponsorLogo;
        }

        public String getPrizeText() {
            return prizeText;
        }

        public void setPrizeText(String prizeText) {
            this.prizeText = prizeText;
        }

        public String getMyState() {
            return myState;
        }

        public void setMyState(String myState) {
            this.myState = myState;
        }

        public String getChallengeJoinedCount() {
            return challengeJoinedCount;
        }

        public void setChallengeJoinedCount(String challengeJoinedCount) {
            this.challengeJoinedCount = challengeJoinedCount;
        }

        public String getChallengeButtonCTAText() {
            return challengeButtonCTAText;
        }

        public void setChallengeButtonCTAText(String challengeButtonCTAText) {
            this.challengeButtonCTAText = challengeButtonCTAText;
        }

        /**
         * The accessors from here to setClaimDetails work on fields declared at the bottom of the
         * class; moving or renaming those fields means keeping both places in step.
         */
        public String getChallengeImage() {
            return challengeImage;
        }

        public void setChallengeImage(String challengeImage) {
            this.challengeImage = challengeImage;
        }

        public String getClaimImage() {
            return claimImage;
        }

        public void setClaimImage(String claimImage) {
            this.claimImage = claimImage;
        }

        public String getChallengeTitle() {
            return challengeTitle;
        }

        public void setChallengeTitle(String challengeTitle) {
            this.challengeTitle = challengeTitle;
        }

        public String getChallengeDescription() {
            return challengeDescription;
        }

        public void setChallengeDescription(String challengeDescription) {
            this.challengeDescription = challengeDescription;
        }

        public String getChallengeDurationText() {
            return challengeDurationText;
        }

        public void setChallengeDurationText(String challengeDurationText) {
            this.challengeDurationText = challengeDurationText;
        }

        /**
         * Returns the stored List of Node itself, which is null when "nodes" was absent.
         */
        public List<Node> getNodes() {
            return nodes;
        }

        public void setNodes(List<Node> nodes) {
            this.nodes = nodes;
        }

        public ClaimDetails getClaimDetails() {
            return claimDetails;
        }

        public void setClaimDetails(ClaimDetails claimDetails) {
            this.claimDetails = claimDetails;
        }

        @SerializedName("challengeImage")
        @Expose
        private String challengeImage;

        @SerializedName("challengeTitle")
        @Expose
        private String challengeTitle;


        /**
         * Reuses ClaimDetails, so this object reads the capital-T "Text" key just as
         * ClaimList.claimDetails does.
         */
        @SerializedName("claimDetails")
        @Expose

        private ClaimDetails claimDetails;

        @SerializedName("challengeDescription")
        @Expose
        private String challengeDescription;

        @SerializedName("challengeDurationText")
        @Expose
        private String challengeDurationText;

        @SerializedName("nodes")
        @Expose
        private List<Node> nodes = null;

    }

    /**
     * One element of Leaderboard.nodes: six string values and a list of strings, all passed
     * through unchanged with no parsing.
     */
    public class Node implements Serializable {

        private static final long serialVersionUID = -278998215319684571L;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("node")
        @Expose
        private String node;
        @SerializedName("cheers")
        @Expose
        private String cheers;
        @SerializedName("metaDataNode")
        @Expose
        private String metaDataNode;
        @SerializedName("fetchType")
        @Expose
        private String fetchType;
        @SerializedName("leaderboardType")
        @Expose
        private String leaderboardType;
        /**
         * Null rather than empty when "myNodes" is absent. The getter hands out this same
         * ArrayList, so changes a caller makes through it show up here.
         */
        @SerializedName("myNodes")
        @Expose
        private ArrayList<String> myNodes = null;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getCheers() {
            return cheers;
        }

        public void setCheers(String cheers) {
            this.cheers = cheers;
        }

        public String getMetaDataNode() {
            return metaDataNode;
        }

        public void setMetaDataNode(String metaDataNode) {
            this.metaDataNode = metaDataNode;
        }

        public String getFetchType() {
            return fetchType;
        }

        public void setFetchType(String fetchType) {
            this.fetchType = fetchType;
        }

        public ArrayList<String> getMyNodes() {
            return myNodes;
        }

        public void setMyNodes(ArrayList<String> myNodes) {
            this.myNodes = myNodes;
        }

        public String getLeaderboardType() {
            return leaderboardType;
        }

        public void setLeaderboardType(String leaderboardType) {
            this.leaderboardType = leaderboardType;
        }

    }
}
