package com.galridex.models.social;

import java.util.ArrayList;

/**
 * The Class GetClanUsersData.
 */
public class GetClanUsersData {
    /**
	 * Gets the clan id.
	 *
	 * @return the clan id
	 */
	public String getClanId() {
		// The fields are declared below the accessors. All ids, counts and targets are Strings, so
		// callers parse them and must handle null.
		return clanId;
	}
	
	/**
	 * Sets the clan id.
	 *
	 * @param clanId the new clan id
	 */
	public void setClanId(String clanId) {
		this.clanId = clanId;
	}
	
	/**
	 * Gets the clan name.
	 *
	 * @return the clan name
	 */
	public String getClanName() {
		return clanName;
	}
	
	/**
	 * Sets the clan name.
	 *
	 * @param clanName the new clan name
	 */
	public void setClanName(String clanName) {
		this.clanName = clanName;
	}
	
	/**
	 * Gets the group image.
	 *
	 * @return the group image
	 */
	public String getGroupImage() {
		return groupImage;
	}
	
	/**
	 * Sets the group image.
	 *
	 * @param groupImage the new group image
	 */
	public void setGroupImage(String groupImage) {
		this.groupImage = groupImage;
	}
	
	/**
	 * Gets the group created time.
	 *
	 * @return the group created time
	 */
	public String getGroupCreatedTime() {
		return groupCreatedTime;
	}
	
	/**
	 * Sets the group created time.
	 *
	 * @param groupCreatedTime the new group created time
	 */
	public void setGroupCreatedTime(String groupCreatedTime) {
		this.groupCreatedTime = groupCreatedTime;
	}
	
	/**
	 * Gets the clan type.
	 *
	 * @return the clan type
	 */
	public String getClanType() {
		return clanType;
	}
	
	/**
	 * Sets the clan type.
	 *
	 * @param clanType the new clan type
	 */
	public void setClanType(String clanType) {
		this.clanType = clanType;
	}
	
	/**
	 * Gets the steps target.
	 *
	 * @return the steps target
	 */
	public String getStepsTarget() {
		// Returned as text with no numeric check, so a non-numeric or null value reaches the
		// caller unchanged.
		return stepsTarget;
	}
	
	/**
	 * Sets the steps target.
	 *
	 * @param stepsTarget the new steps target
	 */
	public void setStepsTarget(String stepsTarget) {
		this.stepsTarget = stepsTarget;
	}
	
	/**
	 * Gets the karma donate target.
	 *
	 * @return the karma donate target
	 */
	public String getKarmaDonateTarget() {
		return karmaDonateTarget;
	}
	
	/**
	 * Sets the karma donate target.
	 *
	 * @param karmaDonateTarget the new karma donate target
	 */
	public void setKarmaDonateTarget(String karmaDonateTarget) {
		this.karmaDonateTarget = karmaDonateTarget;
	}
	
	/**
	 * Gets the karma target repeat frequency.
	 *
	 * @return the karma target repeat frequency
	 */
	public String getKarmaTargetRepeatFrequency() {
		// Free text. Nothing here ties it to karmaDonateTarget or restricts its values.
		return karmaTargetRepeatFrequency;
	}
	
	/**
	 * Sets the karma target repeat frequency.
	 *
	 * @param karmaTargetRepeatFrequency the new karma target repeat frequency
	 */
	public void setKarmaTargetRepeatFrequency(String karmaTargetRepeatFrequency) {
		this.karmaTargetRepeatFrequency = karmaTargetRepeatFrequency;
	}
	
	/**
	 * Gets the steps target repeat frequency.
	 *
	 * @return the steps target repeat frequency
	 */
	public String getStepsTargetRepeatFrequency() {
		return stepsTargetRepeatFrequency;
	}
	
	/**
	 * Sets the steps target repeat frequency.
	 *
	 * @param stepsTargetRepeatFrequency the new steps target repeat frequency
	 */
	public void setStepsTargetRepeatFrequency(String stepsTargetRepeatFrequency) {
		this.stepsTargetRepeatFrequency = stepsTargetRepeatFrequency;
	}
	
	/**
	 * Gets the clan target type.
	 *
	 * @return the clan target type
	 */
	public String getClanTargetType() {
		return clanTargetType;
	}
	
	/**
	 * Sets the clan target type.
	 *
	 * @param clanTargetType the new clan target type
	 */
	public void setClanTargetType(String clanTargetType) {
		this.clanTargetType = clanTargetType;
	}
	
	/**
	 * Gets the total user.
	 *
	 * @return the total user
	 */
	public String getTotalUser() {
		// The member count is kept as text and is not derived from the size of the friend list.
		return totalUser;
	}
	
	/**
	 * Sets the total user.
	 *
	 * @param totalUser the new total user
	 */
	public void setTotalUser(String totalUser) {
		this.totalUser = totalUser;
	}
	
	/**
	 * Gets the admin id.
	 *
	 * @return the admin id
	 */
	public String getAdminId() {
		return adminId;
	}
	
	/**
	 * Sets the admin id.
	 *
	 * @param adminId the new admin id
	 */
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	
	/**
	 * Gets the admin name.
	 *
	 * @return the admin name
	 */
	public String getAdminName() {
		return adminName;
	}
	
	/**
	 * Sets the admin name.
	 *
	 * @param adminName the new admin name
	 */
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	
	/**
	 * Gets the friend.
	 *
	 * @return the friend
	 */
	public ArrayList<ClanUser> getFriend() {
		// Returns the stored list itself, not a copy, so changes made through it show in this
		// object. It is null until set.
		return friend;
	}
	
	/**
	 * Sets the friend.
	 *
	 * @param friend the new friend
	 */
	public void setFriend(ArrayList<ClanUser> friend) {
		// Keeps the caller's list by reference, so later edits to that list are seen here.
		this.friend = friend;
	}
	
	/** The clan id. */
	private String clanId;
	
	/** The clan name. */
	private String clanName;
	
	/** The group image. */
	private String groupImage;
	
	/** The group created time. */
	private String groupCreatedTime;
	
	/** The clan type. */
	private String clanType;
	
	/** The steps target. */
	private String stepsTarget;
	
	/** The karma donate target. */
	private String karmaDonateTarget;
	
	/** The karma target repeat frequency. */
	private String karmaTargetRepeatFrequency;
	
	/** The steps target repeat frequency. */
	private String stepsTargetRepeatFrequency;
    
    /** The clan target type. */
    private String clanTargetType;
    
    /** The total user. */
    private String totalUser;
    
    /** The admin id. */
    private String adminId;
    
    /** The admin name. */
    private String adminName;
    
    /** The friend. */
    private ArrayList<ClanUser> friend;
    
    /** The status. */
    private String status;
    
    /** The is admin. */
    private boolean isAdmin;

	/** The groupkarmadonations. */
	private String groupkarmadonations;
	
	/** The groupstepstotal. */
	private String groupstepstotal;
    
    /**
     * Gets the status.
     *
     * @return the status
     */
    public String getStatus() {
        return status;
    }
    
    /**
     * Sets the status.
     *
     * @param status the new status
     */
    public void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * Checks if is admin.
     *
     * @return true, if is admin
     */
    public boolean isAdmin() {
        // A primitive boolean, so it is false until set and never null.
        return isAdmin;
    }
    
    /**
     * Sets the admin.
     *
     * @param admin the new admin
     */
    public void setAdmin(boolean admin) {
        // Assigns the isAdmin field directly. The parameter has a different name, so no this
        // prefix is needed.
        isAdmin = admin;
    }

	/**
	 * Gets the groupkarmadonations.
	 *
	 * @return the groupkarmadonations
	 */
	public String getGroupkarmadonations() {
		// Kept as text like the other totals. No sum is computed here from the friend entries.
		return groupkarmadonations;
	}

	/**
	 * Sets the groupkarmadonations.
	 *
	 * @param groupkarmadonations the new groupkarmadonations
	 */
	public void setGroupkarmadonations(String groupkarmadonations) {
		this.groupkarmadonations = groupkarmadonations;
	}

	/**
	 * Gets the groupstepstotal.
	 *
	 * @return the groupstepstotal
	 */
	public String getGroupstepstotal() {
		return groupstepstotal;
	}

	/**
	 * Sets the groupstepstotal.
	 *
	 * @param groupstepstotal the new groupstepstotal
	 */
	public void setGroupstepstotal(String groupstepstotal) {
		this.groupstepstotal = groupstepstotal;
	}
}
