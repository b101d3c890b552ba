package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;

/**
 * The Class WeightItem.
 */
public class WeightItem{

	/** The date. */
	@SerializedName("date")
	private String date;

	/** The bmr. */
	@SerializedName("bmr")
	private String bmr;

	/** The activity text. */
	@SerializedName("activityText")
	private String activityText;

	/** The privacy. */
	@SerializedName("privacy")
	private String privacy;

	/** The source. */
	@SerializedName("source")
	private String source;

	/** The hip. */
	@SerializedName("hip")
	private String hip;

	/** The body fat. */
	@SerializedName("bodyFat")
	private String bodyFat;

	/** The is deleted. */
	@SerializedName("isDeleted")
	private String isDeleted;

	/** The feed id. */
	@SerializedName("feedId")
	private String feedId;

	/** The protein. */
	@SerializedName("protein")
	private String protein;

	/** The comment by me. */
	@SerializedName("commentByMe")
	private boolean commentByMe;

	/** The created time. */
	@SerializedName("createdTime")
	private String createdTime;

	/** The skeletal muscle. */
	@SerializedName("skeletalMuscle")
	private String skeletalMuscle;

	/** The updated time. */
	@SerializedName("updatedTime")
	private String updatedTime;

	/** The like. */
	@SerializedName("like")
	private String like;

	/** The server weight id. */
	@SerializedName("serverWeightId")
	private String serverWeightId;

	/** The weight. */
	@SerializedName("weight")
	private String weight;

	/** The bone. */
	@SerializedName("bone")
	private String bone;
	
	/** The target weight. */
	@SerializedName("targetWeight")
	private String targetWeight;

	/** The moisture. */
	@SerializedName("moisture")
	private String moisture;

	/** The resistance. */
	@SerializedName("resistance")
	private String resistance;

	/** The like by me. */
	@SerializedName("likeByMe")
	private String likeByMe;

	/** The waist. */
	@SerializedName("waist")
	private String waist;
	
	/** The comment. */
	@SerializedName("comment")
	private String comment;
	
	/** The visceral fat. */
	@SerializedName("visceralFat")
	private String visceralFat;
	
	/** The bone muscle. */
	@SerializedName("boneMuscle")
	private String boneMuscle;
	
	/** The bmi. */
	@SerializedName("bmi")
	private String bmi;
	
	/** The weight unit. */
	@SerializedName("weightUnit")
	private String weightUnit;


	/**
	 * Sets the date.
	 *
	 * @param date
	 *            the new date
	 */
	public void setDate(String date){
		// Each field's JSON key comes from its @SerializedName, so a Java field can be renamed
		// without changing the wire format, but the annotation string must stay as it is. The date
		// is stored as given, with no parsing or format check.
		this.date = date;
	}

	/**
	 * Gets the date.
	 *
	 * @return the date
	 */
	public String getDate(){
		return date;
	}

	/**
	 * Sets the bmr.
	 *
	 * @param bmr
	 *            the new bmr
	 */
	public void setBmr(String bmr){
		// Like the other body metrics here, bmr is kept as text. Nothing converts it to a number,
		// so callers must parse it and handle null or non-numeric values.
		this.bmr = bmr;
	}

	/**
	 * Gets the bmr.
	 *
	 * @return the bmr
	 */
	public String getBmr(){
		return bmr;
	}

	/**
	 * Sets the activity text.
	 *
	 * @param activityText
	 *            the new activity text
	 */
	public void setActivityText(String activityText){
		this.activityText = activityText;
	}

	/**
	 * Gets the activity text.
	 *
	 * @return the activity text
	 */
	public String getActivityText(){
		return activityText;
	}

	/**
	 * Sets the privacy.
	 *
	 * @param privacy
	 *            the new privacy
	 */
	public void setPrivacy(String privacy){
		this.privacy = privacy;
	}

	/**
	 * Gets the privacy.
	 *
	 * @return the privacy
	 */
	public String getPrivacy(){
		return privacy;
	}

	/**
	 * Sets the source.
	 *
	 * @param source
	 *            the new source
	 */
	public void setSource(String source){
		this.source = source;
	}

	/**
	 * Gets the source.
	 *
	 * @return the source
	 */
	public String getSource(){
		return source;
	}

	/**
	 * Sets the hip.
	 *
	 * @param hip
	 *            the new hip
	 */
	public void setHip(String hip){
		this.hip = hip;
	}

	/**
	 * Gets the hip.
	 *
	 * @return the hip
	 */
	public String getHip(){
		return hip;
	}

	/**
	 * Sets the body fat.
	 *
	 * @param bodyFat
	 *            the new body fat
	 */
	public void setBodyFat(String bodyFat){
		this.bodyFat = bodyFat;
	}

	/**
	 * Gets the body fat.
	 *
	 * @return the body fat
	 */
	public String getBodyFat(){
		return bodyFat;
	}

	/**
	 * Sets the checks if is deleted.
	 *
	 * @param isDeleted
	 *            the new checks if is deleted
	 */
	public void setIsDeleted(String isDeleted){
		// This flag is a String rather than a boolean, so callers compare it as text. A null value
		// means it was never set.
		this.isDeleted = isDeleted;
	}

	/**
	 * Gets the checks if is deleted.
	 *
	 * @return the checks if is deleted
	 */
	public String getIsDeleted(){
		return isDeleted;
	}

	/**
	 * Sets the feed id.
	 *
	 * @param feedId
	 *            the new feed id
	 */
	public void setFeedId(String feedId){
		this.feedId = feedId;
	}

	/**
	 * Gets the feed id.
	 *
	 * @return the feed id
	 */
	public String getFeedId(){
		return feedId;
	}

	/**
	 * Sets the protein.
	 *
	 * @param protein
	 *            the new protein
	 */
	public void setProtein(String protein){
		this.protein = protein;
	}

	/**
	 * Gets the protein.
	 *
	 * @return the protein
	 */
	public String getProtein(){
		return protein;
	}

	/**
	 * Sets the comment by me.
	 *
	 * @param commentByMe
	 *            the new comment by me
	 */
	public void setCommentByMe(boolean commentByMe){
		// Unlike the other flags in this class, this one is a primitive boolean, so it reads false
		// until set and can never be null.
		this.commentByMe = commentByMe;
	}

	/**
	 * Checks if is comment by me.
	 *
	 * @return true, if is comment by me
	 */
	public boolean isCommentByMe(){
		return commentByMe;
	}

	/**
	 * Sets the created time.
	 *
	 * @param createdTime
	 *            the new created time
	 */
	public void setCreatedTime(String createdTime){
		this.createdTime = createdTime;
	}

	/**
	 * Gets the created time.
	 *
	 * @return the created time
	 */
	public String getCreatedTime(){
		return createdTime;
	}

	/**
	 * Sets the skeletal muscle.
	 *
	 * @param skeletalMuscle
	 *            the new skeletal muscle
	 */
	public void setSkeletalMuscle(String skeletalMuscle){
		this.skeletalMuscle = skeletalMuscle;
	}

	/**
	 * Gets the skeletal muscle.
	 *
	 * @return the skeletal muscle
	 */
	public String getSkeletalMuscle(){
		return skeletalMuscle;
	}

	/**
	 * Sets the updated time.
	 *
	 * @param updatedTime
	 *            the new updated time
	 */
	public void setUpdatedTime(String updatedTime){
		this.updatedTime = updatedTime;
	}

	/**
	 * Gets the updated time.
	 *
	 * @return the updated time
	 */
	public String getUpdatedTime(){
		return updatedTime;
	}

	/**
	 * Sets the like.
	 *
	 * @param like
	 *            the new like
	 */
	public void setLike(String like){
		// Both like and likeByMe are Strings. Callers parse them and must handle null.
		this.like = like;
	}

	/**
	 * Gets the like.
	 *
	 * @return the like
	 */
	public String getLike(){
		return like;
	}

	/**
	 * Sets the server weight id.
	 *
	 * @param serverWeightId
	 *            the new server weight id
	 */
	public void setServerWeightId(String serverWeightId){
		// The server id is kept as text and never validated here. Two items may hold the same id.
		this.serverWeightId = serverWeightId;
	}

	/**
	 * Gets the server weight id.
	 *
	 * @return the server weight id
	 */
	public String getServerWeightId(){
		return serverWeightId;
	}

	/**
	 * Sets the weight.
	 *
	 * @param weight
	 *            the new weight
	 */
	public void setWeight(String weight){
		// Weight is stored as text without its unit. Read it together with weightUnit, because
		// nothing here converts between units.
		this.weight = weight;
	}

	/**
	 * Gets the weight.
	 *
	 * @return the weight
	 */
	public String getWeight(){
		return weight;
	}

	/**
	 * Sets the bone.
	 *
	 * @param bone
	 *            the new bone
	 */
	public void setBone(String bone){
		this.bone = bone;
	}

	/**
	 * Gets the bone.
	 *
	 * @return the bone
	 */
	public String getBone(){
		return bone;
	}

	/**
	 * Sets the target weight.
	 *
	 * @param targetWeight
	 *            the new target weight
	 */
	public void setTargetWeight(String targetWeight) {
		// The target weight is also kept as plain text. Nothing checks that it uses the same unit
		// as weight.
		this.targetWeight = targetWeight;
	}

	/**
	 * Gets the target weight.
	 *
	 * @return the target weight
	 */
	public String getTargetWeight() {
		return targetWeight;
	}

	/**
	 * Sets the moisture.
	 *
	 * @param moisture
	 *            the new moisture
	 */
	public void setMoisture(String moisture){
		this.moisture = moisture;
	}

	/**
	 * Gets the moisture.
	 *
	 * @return the moisture
	 */
	public String getMoisture(){
		return moisture;
	}

	/**
	 * Sets the resistance.
	 *
	 * @param resistance
	 *            the new resistance
	 */
	public void setResistance(String resistance){
		this.resistance = resistance;
	}

	/**
	 * Gets the resistance.
	 *
	 * @return the resistance
	 */
	public String getResistance(){
		return resistance;
	}

	/**
	 * Sets the like by me.
	 *
	 * @param likeByMe
	 *            the new like by me
	 */
	public void setLikeByMe(String likeByMe){
		this.likeByMe = likeByMe;
	}

	/**
	 * Gets the like by me.
	 *
	 * @return the like by me
	 */
	public String getLikeByMe(){
		return likeByMe;
	}

	/**
	 * Sets the waist.
	 *
	 * @param waist
	 *            the new waist
	 */
	public void setWaist(String waist){
		this.waist = waist;
	}

	/**
	 * Gets the waist.
	 *
	 * @return the waist
	 */
	public String getWaist(){
		return waist;
	}


	/**
	 * Sets the comment.
	 *
	 * @param comment
	 *            the new comment
	 */
	public void setComment(String comment){
		this.comment = comment;
	}

	/**
	 * Gets the comment.
	 *
	 * @return the comment
	 */
	public String getComment(){
		return comment;
	}

	/**
	 * Sets the visceral fat.
	 *
	 * @param visceralFat
	 *            the new visceral fat
	 */
	public void setVisceralFat(String visceralFat){
		this.visceralFat = visceralFat;
	}

	/**
	 * Gets the visceral fat.
	 *
	 * @return the visceral fat
	 */
	public String getVisceralFat(){
		return visceralFat;
	}

	/**
	 * Sets the bone muscle.
	 *
	 * @param boneMuscle
	 *            the new bone muscle
	 */
	public void setBoneMuscle(String boneMuscle){
		this.boneMuscle = boneMuscle;
	}

	/**
	 * Gets the bone muscle.
	 *
	 * @return the bone muscle
	 */
	public String getBoneMuscle(){
		return boneMuscle;
	}

	/**
	 * Sets the bmi.
	 *
	 * @param bmi
	 *            the new bmi
	 */
	public void setBmi(String bmi){
		this.bmi = bmi;
	}

	/**
	 * Gets the bmi.
	 *
	 * @return the bmi
	 */
	public String getBmi(){
		return bmi;
	}


	/**
	 * Sets the weight unit.
	 *
	 * @param weightUnit
	 *            the new weight unit
	 */
	public void setWeightUnit(String weightUnit){
		// Weight, targetWeight and weightUnit are set independently, and nothing here checks that
		// they agree.
		this.weightUnit = weightUnit;
	}

	/**
	 * Gets the weight unit.
	 *
	 * @return the weight unit
	 */
	public String getWeightUnit(){
		return weightUnit;
	}


	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString(){
		// Every field is listed here. A field added to the class must also be added here, or it
		// will be missing from the output. Null fields print inside the quotes, for example weight
		// = 'null', and commentByMe prints as 'false' or 'true'.
		return
				"WeightItem{" + 
						"date = '" + date + '\'' + 
						",bmr = '" + bmr + '\'' + 
						",activityText = '" + activityText + '\'' + 
						",privacy = '" + privacy + '\'' + 
						",source = '" + source + '\'' + 
						",hip = '" + hip + '\'' + 
						",bodyFat = '" + bodyFat + '\'' + 
						",isDeleted = '" + isDeleted + '\'' + 
						",feedId = '" + feedId + '\'' + 
						",protein = '" + protein + '\'' + 
						",commentByMe = '" + commentByMe + '\'' + 
						",createdTime = '" + createdTime + '\'' + 
						",skeletalMuscle = '" + skeletalMuscle + '\'' + 
						",updatedTime = '" + updatedTime + '\'' + 
						",like = '" + like + '\'' + 
						",serverWeightId = '" + serverWeightId + '\'' + 
						",weight = '" + weight + '\'' + 
						",bone = '" + bone + '\'' +
                        ",targetWeight = '" + targetWeight + '\'' +
						",moisture = '" + moisture + '\'' + 
						",resistance = '" + resistance + '\'' + 
						",likeByMe = '" + likeByMe + '\'' + 
						",waist = '" + waist + '\'' + 
						",comment = '" + comment + '\'' + 
						",visceralFat = '" + visceralFat + '\'' + 
						",boneMuscle = '" + boneMuscle + '\'' + 
						",bmi = '" + bmi + '\'' +
						",weightUnit = '" + weightUnit + '\'' +
						"}";
	}
}
