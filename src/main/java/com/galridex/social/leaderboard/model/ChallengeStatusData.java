package com.galridex.social.leaderboard.model;

import java.io.Serializable;

/**
 * Package-private serializable holder for sponsor text, sponsor logo and the challenge-complete
 * text. Every field stays null until its setter is called.
 */
class ChallengeStatusData implements Serializable
{

	private String sponsorText;
	private String sponsorLogo;
	private String challengeCompleteText;


	/**
	 * @return The sponsorText
	 */
	public String getSponsorText() {
		return sponsorText;
	}

	/**
	 * @param sponsorText The sponsorText
	 */
	public void setSponsorText(String sponsorText) {
		this.sponsorText = sponsorText;
	}

	/**
	 * @return The sponsorLogo
	 */
	public String getSponsorLogo() {
		return sponsorLogo;
	}

	/**
	 * @param sponsorLogo The sponsorLogo
	 */
	public void setSponsorLogo(String sponsorLogo) {
		this.sponsorLogo = sponsorLogo;
	}

	/**
	 * @return The challengeCompleteText
	 */
	public String getChallengeCompleteText() {
		return challengeCompleteText;
	}

	/**
	 * @param challengeCompleteText The challengeCompleteText
	 */
	public void setChallengeCompleteText(String challengeCompleteText) {
		this.challengeCompleteText = challengeCompleteText;
	}

	/**
	 * The explicit no-argument constructor leaves all three fields null.
	 */
	public ChallengeStatusData() {}

}
