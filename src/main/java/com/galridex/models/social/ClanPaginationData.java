package com.galridex.models.social;

/**
 * The Class ClanPaginationData.
 */
public class ClanPaginationData {
		/**
	 * Gets the desc last activity time.
	 *
	 * @return the desc last activity time
	 */
	public String getDesc_lastActivityTime() {
			// The fields are declared after the accessors, at the end of the class.
			return desc_lastActivityTime;
		}

		/**
		 * Sets the desc last activity time.
		 *
		 * @param desc_lastActivityTime the new desc last activity time
		 */
		public void setDesc_lastActivityTime(String desc_lastActivityTime) {
			this.desc_lastActivityTime = desc_lastActivityTime;
		}

		/**
		 * Gets the asc last activity time.
		 *
		 * @return the asc last activity time
		 */
		public String getAsc_lastActivityTime() {
			return asc_lastActivityTime;
		}

		/**
		 * Sets the asc last activity time.
		 *
		 * @param asc_lastActivityTime the new asc last activity time
		 */
		public void setAsc_lastActivityTime(String asc_lastActivityTime) {
			this.asc_lastActivityTime = asc_lastActivityTime;
		}

		/**
		 * The desc last activity time. Like its asc pair, it is plain text and is never parsed
		 * here.
		 */
		private String desc_lastActivityTime;
	/** The asc last activity time. */
	private String asc_lastActivityTime;
	
	
}
