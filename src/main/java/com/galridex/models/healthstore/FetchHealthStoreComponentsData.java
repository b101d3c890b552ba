/*
 * Holds the data section of a store-components reply: page and title text, menus, cards, cart and
 * search flags, analytics labels, dialogs and payment fields such as param, checksum and orderId.
 * Gson maps JSON keys onto the fields through @SerializedName, and the same object crosses Android
 * component boundaries as a Parcelable. The Parcel constructor and writeToParcel must walk the
 * fields in one identical sequence, which starts with page and status and differs from the
 * declaration order. CREATOR routes all unparcelling through that constructor. Accessors store and
 * return references with no checks or copies.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.challenges.model.ChallengesInfo;
import com.galridex.models.genericcomponents.SubscriptionPlanModel;

import java.util.ArrayList;
import java.util.List;

public class FetchHealthStoreComponentsData implements Parcelable {

	@Expose
	@SerializedName("coachPlanInfo")
	private CoachPlanInfo coachPlanInfo = null;

	@Expose
	@SerializedName("menus")
	private List<Menus> menus = null;

	@SerializedName("status")
	private String status;

	@SerializedName("rt")
	private String rt;

	@SerializedName("url")
	private String url;

	@Expose
	@SerializedName("message")
	private String message;

	/**
	 * Starts false, and that default stays when Gson builds the object through the no-arg
	 * constructor and the key is absent. The Parcel constructor overwrites it with the written
	 * value, which may be null.
	 */
	@Expose
	@SerializedName("messageRead")
	private Boolean messageRead = false;

	@Expose
	@SerializedName("page")
	private String page;

	@Expose
	@SerializedName("cards")
	private List<Card> cards = null;

	@Expose
	@SerializedName("pageTitle")
	private String pageTitle;

	/**
	 * showCart and showSearch follow the same default rule as messageRead.
	 */
	@Expose
	@SerializedName("showCart")
	private Boolean showCart = false;

	@Expose
	@SerializedName("showSearch")
	private Boolean showSearch = false;

	@Expose
	@SerializedName("overflowMenu")
	private OverflowMenu overflowMenu;

	@Expose
	@SerializedName("cartItemCount")
	private String cartItemCount;

	@Expose
	@SerializedName("analyticsScreen")
	private String analyticsScreen;

	@Expose
	@SerializedName("analyticsPrefix")
	private String analyticsPrefix;

	@Expose
	@SerializedName("nps")
	private StoreNps nps;

	@Expose
	@SerializedName("planType")
	private SubscriptionPlanModel planType;

	@Expose
	@SerializedName("dialog")
	private BadgeDetailDialogModel dialog;

	private ArrayList<ChallengesInfo> info;

	private ArrayList<ChallengesInfo> floatingButton;

	@Expose
	@SerializedName("titleImage")
	private String titleImage;

	@Expose
	@SerializedName("param")
	private PaytmParam param;

	@Expose
	@SerializedName("checksum")
	private String checksum;

	@SerializedName("orderId")
	private String orderId;

	@SerializedName("storePopup")
	private StorePopup storePopup;

	@SerializedName("indexKeyword")
	private String indexKeyword;

	@SerializedName("currencySymbol")
	private String currencySymbol;

	public FetchHealthStoreComponentsData() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Moving, adding or dropping one read without
	 * the matching write shifts every later value and garbles or breaks unparcelling.
	 */
	public FetchHealthStoreComponentsData(Parcel in) {
		page = in.readString();
		status = in.readString();
		rt = in.readString();
		url = in.readString();
		message = in.readString();
		coachPlanInfo = in.readParcelable(CoachPlanInfo.class.getClassLoader());
		// createTypedArrayList returns null when a null list was written and an empty ArrayList
		// for an empty one, so null and empty stay distinct. A non-null List field comes back as
		// an ArrayList.
		menus = in.createTypedArrayList(Menus.CREATOR);
		cards = in.createTypedArrayList(Card.CREATOR);
		pageTitle = in.readString();
		byte tmpShowCart = in.readByte();
		// Decodes the one-byte three-state value written by writeToParcel: 0 gives null, 1 gives
		// true, and anything else gives false. For a stored false the byte is 2, which fails the
		// == 1 test and yields false.
		showCart = tmpShowCart == 0 ? null : tmpShowCart == 1;
		byte tmpShowSearch = in.readByte();
		showSearch = tmpShowSearch == 0 ? null : tmpShowSearch == 1;
		overflowMenu = in.readParcelable(OverflowMenu.class.getClassLoader());
		cartItemCount = in.readString();
		analyticsScreen = in.readString();
		analyticsPrefix = in.readString();
		nps = in.readParcelable(StoreNps.class.getClassLoader());
		dialog = in.readParcelable(BadgeDetailDialogModel.class.getClassLoader());
		planType = in.readParcelable(SubscriptionPlanModel.class.getClassLoader());
		byte tmpMessageRead = in.readByte();
		// messageRead is read here, after planType, because that is where writeToParcel puts its
		// byte, not beside message.
		messageRead = tmpMessageRead == 0 ? null : tmpMessageRead == 1;
		info = in.createTypedArrayList(ChallengesInfo.CREATOR);
		floatingButton =in.createTypedArrayList(ChallengesInfo.CREATOR);
		titleImage = in.readString();
		param = in.readParcelable(PaytmParam.class.getClassLoader());
		checksum = in.readString();
		orderId = in.readString();
		storePopup = in.readParcelable(StorePopup.class.getClassLoader());
		indexKeyword = in.readString();
		currencySymbol = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Defines the wire layout shared with the Parcel constructor; a new field must be appended
		// at the same position in both methods.
		dest.writeString(page);
		dest.writeString(status);
		dest.writeString(rt);
		dest.writeString(url);
		dest.writeString(message);
		// writeParcelable stores the class name so readParcelable can find its CREATOR, and for
		// null it writes a marker that reads back as null.
		dest.writeParcelable(coachPlanInfo, flags);
		dest.writeTypedList(menus);
		dest.writeTypedList(cards);
		dest.writeString(pageTitle);
		// Packs a nullable Boolean into one byte so null survives the trip: null becomes 0, true
		// 1, false 2.
		dest.writeByte((byte) (showCart == null ? 0 : showCart ? 1 : 2));
		dest.writeByte((byte) (showSearch == null ? 0 : showSearch ? 1 : 2));
		dest.writeParcelable(overflowMenu, flags);
		dest.writeString(cartItemCount);
		dest.writeString(analyticsScreen);
		dest.writeString(analyticsPrefix);
		dest.writeParcelable(nps, flags);
		dest.writeParcelable(dialog, flags);
		dest.writeParcelable(planType, flags);
		dest.writeByte((byte) (messageRead == null ? 0 : messageRead ? 1 : 2));
		dest.writeTypedList(info);
		dest.writeTypedList(floatingButton);
		dest.writeString(titleImage);
		dest.writeParcelable(param, flags);
		dest.writeString(checksum);
		dest.writeString(orderId);
		dest.writeParcelable(storePopup, flags);
		dest.writeString(indexKeyword);
		dest.writeString(currencySymbol);
	}

	@Override
	public int describeContents() {
		// Returns 0, reporting no special contents such as file descriptors.
		return 0;
	}

	/**
	 * Android finds this public static CREATOR by name when readParcelable or a typed-list read
	 * meets this class. newArray supplies the typed array for array reads.
	 */
	public static final Creator<FetchHealthStoreComponentsData> CREATOR = new Creator<FetchHealthStoreComponentsData>() {
		@Override
		public FetchHealthStoreComponentsData createFromParcel(Parcel in) {
			return new FetchHealthStoreComponentsData(in);
		}

		@Override
		public FetchHealthStoreComponentsData[] newArray(int size) {
			return new FetchHealthStoreComponentsData[size];
		}
	};

	public CoachPlanInfo getCoachPlanInfo() {
		return coachPlanInfo;
	}

	public void setCoachPlanInfo(CoachPlanInfo coachPlanInfo) {
		this.coachPlanInfo = coachPlanInfo;
	}

	/**
	 * Returns the live list, so changes the caller makes alter this object too.
	 */
	public List<Menus> getMenus() {
		return menus;
	}

	public void setMenus(List<Menus> menus) {
		this.menus = menus;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Boolean getMessageRead() {
		return messageRead;
	}

	public void setMessageRead(Boolean messageRead) {
		this.messageRead = messageRead;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public List<Card> getCards() {
		return cards;
	}

	public void setCards(List<Card> cards) {
		this.cards = cards;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public Boolean getShowCart() {
		return showCart;
	}

	public void setShowCart(Boolean showCart) {
		this.showCart = showCart;
	}

	public Boolean getShowSearch() {
		return showSearch;
	}

	public void setShowSearch(Boolean showSearch) {
		this.showSearch = showSearch;
	}

	public OverflowMenu getOverflowMenu() {
		return overflowMenu;
	}

	public void setOverflowMenu(OverflowMenu overflowMenu) {
		this.overflowMenu = overflowMenu;
	}

	public String getCartItemCount() {
		return cartItemCount;
	}

	public void setCartItemCount(String cartItemCount) {
		this.cartItemCount = cartItemCount;
	}

	public String getAnalyticsScreen() {
		return analyticsScreen;
	}

	public void setAnalyticsScreen(String analyticsScreen) {
		this.analyticsScreen = analyticsScreen;
	}

	public String getAnalyticsPrefix() {
		return analyticsPrefix;
	}

	public void setAnalyticsPrefix(String analyticsPrefix) {
		this.analyticsPrefix = analyticsPrefix;
	}

	public StoreNps getNps() {
		return nps;
	}

	public void setNps(StoreNps nps) {
		this.nps = nps;
	}

	public SubscriptionPlanModel getPlanType() {
		return planType;
	}

	public void setPlanType(SubscriptionPlanModel planType) {
		this.planType = planType;
	}

	public BadgeDetailDialogModel getDialog() {
		return dialog;
	}

	public void setDialog(BadgeDetailDialogModel dialog) {
		this.dialog = dialog;
	}

	public ArrayList<ChallengesInfo> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ChallengesInfo> info) {
		this.info = info;
	}

	public ArrayList<ChallengesInfo> getFloatingButton() {
		return floatingButton;
	}

	public void setFloatingButton(ArrayList<ChallengesInfo> floatingButton) {
		this.floatingButton = floatingButton;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public PaytmParam getParam() {
		return param;
	}

	public void setParam(PaytmParam param) {
		this.param = param;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public StorePopup getStorePopup() {
		return storePopup;
	}

	public void setStorePopup(StorePopup storePopup) {
		this.storePopup = storePopup;
	}

	public String getIndexKeyword() {
		return indexKeyword;
	}

	public void setIndexKeyword(String indexKeyword) {
		this.indexKeyword = indexKeyword;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
}
