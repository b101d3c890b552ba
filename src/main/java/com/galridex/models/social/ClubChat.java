package com.galridex.models.social;

import com.galridex.models.healthstore.OnTap;

/**
 * The Class ClubChat. It has the same shape as Club, an icon and an onTap, but is a separate type.
 */
public class ClubChat {
	/**
	 * The icon, null until set.
	 */
	private String icon;

	/** The on tap. */
	private OnTap onTap;

	/**
	 * Gets the icon.
	 *
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Sets the icon.
	 *
	 * @param icon
	 *            the new icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Gets the on tap.
	 *
	 * @return the on tap
	 */
	public OnTap getOnTap() {
		return onTap;
	}

	/**
	 * Sets the on tap.
	 *
	 * @param onTap
	 *            the new on tap
	 */
	public void setOnTap(OnTap onTap) {
		this.onTap = onTap;
	}
}
