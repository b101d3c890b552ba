/*
 * Builds the referral screen from a ReferAndEarnResponse. onCreateView renders any cached JSON
 * with animate=false, which runs a 0-to-progress bar animation, then requests fresh data. The
 * network callback caches the reply and then either binds it at once (no-cache path, spinner
 * shown) or parks it in response. In the parked case, whichever of the callback and the
 * animation's end comes second does the binding, coordinated through pendingUpdate. bindResponse
 * fills the texts, turns numerator/denominator into a percentage and hands it to
 * setupProgressAnimation. onClick routes taps to navigation, sharing, contact invites and the
 * claim flow. The static helpers let the anonymous callbacks read and write this fragment's
 * fields.
 */
package com.galridex.fragments;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.activities.ReadContactsActivity;
import com.galridex.activities.ReferAndEarnActivity;
import com.galridex.customview.ProgressDrawable;
import com.galridex.models.ClaimDetails;
import com.galridex.models.HowItWorksDetails;
import com.galridex.models.ReferAndEarnResponse;
import com.galridex.models.TotalFriendsDetails;

import androidx.appcompat.widget.PopupMenu;

import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;
import com.galridex.utils.ImageLoader;
import com.galridex.utils.CardCommon;
import com.galridex.utils.GalriDexAppEvents;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;

import java.util.Map;


/**
 * Referral screen. It shows cached data at once, refreshes it from the network and animates the
 * progress bar and gift chest. Async callbacks do nothing once the fragment is detached or
 * ReferAndEarnActivity.isActivityResumed is false.
 */
public class ReferAndEarnNewFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = ReferAndEarnNewFragment.class.getSimpleName();
	public Context context;
	public ImageView imgOverflowLeft,  giftIconTwo, giftIconOne;
	public TextView referTitle, chestTitle, progressText, referLevelText, howItWorksLink;
	public TextView shareCodeText,chestText, joinedFriendCount;
	public LinearLayout moreLayout, twitterLayout, whatsAppLayout, inviteContactsLayout, giftLayout;
	public LinearLayout mainView, claimLayout, headerLayout;
	/**
	 * Claim state from the server: 1 colours the chest text green, shakes giftIconOne and makes
	 * claimLayout clickable, 2 colours the chest text grey, and other values change neither.
	 */
	public int claimStatus;
	public ProgressBar testProgressBar, simpleProgressBar, progressBar;
	/**
	 * Whole-number percentage from bindResponse; the non-animated path clamps it to 100 before
	 * animating.
	 */
	public int progress;
	public String shareMessage = "", shareIcon,whatsAppShareMessage;
	/**
	 * Latest network response waiting to be bound; onCreateView's local of the same name shadows
	 * it and never sets it.
	 */
	public ReferAndEarnResponse response;
	public HowItWorksDetails howItWorksDetails;
	public TotalFriendsDetails totalFriendsDetails;
	public ClaimDetails claimDetails;
	/**
	 * pendingUpdate is set when the bar animation ends before any network response has arrived.
	 * isGiftOpen decides whether the next giftLayout tap shows or hides claimLayout.
	 */
	public boolean pendingUpdate, isGiftOpen;
	public String offerDetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "screen", "1", "");
		View rootView = inflater.inflate(R.layout.fragment_refer_and_earn_new, container, false);
		bindViews(rootView);
		setClickListeners();

		// Cached JSON keyed by the same REQUEST value that onSuccess caches under, so a previous
		// successful fetch is shown immediately.
		String data = CacheUtil.retrieve(REQUEST.REFER_AND_EARN);
		if(!TextUtils.isEmpty(data)){
			try {
				ReferAndEarnResponse response = CacheUtil.getGson().fromJson(data, ReferAndEarnResponse.class);
				if(response != null){
					// animate=false here makes setupProgressAnimation run the ObjectAnimator,
					// whose end re-binds the fresh network data.
					bindResponse(response,false);
				}
				// Cached content is already visible, so the refresh runs without the spinner and
				// the network reply goes through the deferred path.
				fetchReferAndEarn(false);

			} catch (Exception e) {
				AppUtils.logException(e);
				// A cache that fails to parse or bind is treated as no cache, so the spinner path
				// is used.
				fetchReferAndEarn(true);
			}
		}else{
			fetchReferAndEarn(true);
		}
		return rootView;
	}

	public final void setClickListeners() {
		inviteContactsLayout.setOnClickListener(this);
		shareCodeText.setOnClickListener(this);
		whatsAppLayout.setOnClickListener(this);
		twitterLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		howItWorksLink.setOnClickListener(this);
		joinedFriendCount.setOnClickListener(this);
		claimLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		imgOverflowLeft.setOnClickListener(this);
	}

	public final void bindViews(View rootView) {
		imgOverflowLeft = (ImageView)rootView.findViewById(R.id.imgOverflowLeft);
		claimLayout = rootView.findViewById(R.id.claimLayout);
		giftLayout = rootView.findViewById(R.id.giftLayout);
		giftIconTwo = rootView.findViewById(R.id.giftIconTwo);
		giftIconOne = rootView.findViewById(R.id.giftIconOne);
		referTitle = rootView.findViewById(R.id.referTitle);
		chestText = rootView.findViewById(R.id.chestText);
		joinedFriendCount = rootView.findViewById(R.id.joinedFriendCount);
		chestTitle = rootView.findViewById(R.id.chestTitle);
		progressText = rootView.findViewById(R.id.progressText);
		referLevelText = rootView.findViewById(R.id.referLevelText);
		howItWorksLink = rootView.findViewById(R.id.howItWorks);
		mainView = rootView.findViewById(R.id.mainView);
		TextView inviteContactsText = rootView.findViewById(R.id.tvInviteContactsViaSms);
		inviteContactsLayout = rootView.findViewById(R.id.llInviteContactsViaSms);
		shareCodeText = rootView.findViewById(R.id.tvShareCode);
		whatsAppLayout = rootView.findViewById(R.id.llWhatsApp);
		twitterLayout = rootView.findViewById(R.id.llTwitter);
		moreLayout = rootView.findViewById(R.id.llMore);
		headerLayout = rootView.findViewById(R.id.headerLayout);
		progressBar = rootView.findViewById(R.id.progressBar);

		simpleProgressBar = (ProgressBar) rootView.findViewById(R.id.simpleProgressBar); // initiate the progress bar
		testProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_test); // initiate the progress bar
	}

	/**
	 * With showProgressBar true the reply is bound immediately with animate=true. With false it is
	 * stored and bound by whichever finishes second: this callback or the bar animation. Without
	 * network nothing is requested and only the no-internet message appears.
	 */
	public final void fetchReferAndEarn(final boolean showProgressBar) {
		if (AppUtils.isNetworkAvailable(context)) {
			Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
			NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.REFER_AND_EARN, new NetworkManager.RequestCallback() {
				@Override
				public void onSuccess(REQUEST offerType, Response response) {
					try {
						// The callback may arrive after the fragment is detached, when
						// getActivity() and getResources() would fail.
						if (getContext() == null || getActivity() == null || !isAdded()) {
							return;
						}
						// While the activity is not resumed the reply is dropped entirely, neither
						// cached nor bound.
						if (com.galridex.activities.ReferAndEarnActivity.isActivityResumed) {
							ReferAndEarnResponse referAndEarnResponse = (ReferAndEarnResponse) response.body();
							if (null!= referAndEarnResponse && referAndEarnResponse.getCode().intValue() == 200) {
								// Stored before binding so the next onCreateView and
								// showErrorDialog see data for this request.
								CacheUtil.cache(new CacheAPI(offerType, CacheUtil.TYPE.DYNAMIC,referAndEarnResponse));
								// True only when nothing was bound from cache, so binding with
								// animate=true sets the bar directly and animates the chest
								// instead of running the bar animation.
								if(showProgressBar)
								{
									callHideProgressBar(ReferAndEarnNewFragment.this);
									callBindResponse(ReferAndEarnNewFragment.this, referAndEarnResponse, true);
								}
								else {
									// If the bar animation already ended it left pendingUpdate
									// true, so the flag is cleared and the reply bound now.
									// Otherwise onAnimationEnd will find this stored response and
									// bind it.
									ReferAndEarnNewFragment.setResponse(ReferAndEarnNewFragment.this, referAndEarnResponse);
									if (ReferAndEarnNewFragment.isPendingUpdate(ReferAndEarnNewFragment.this)) {
										ReferAndEarnNewFragment.setPendingUpdate(ReferAndEarnNewFragment.this, false);
										callBindResponse(ReferAndEarnNewFragment.this, ReferAndEarnNewFragment.getResponse(ReferAndEarnNewFragment.this), true);
									}
								}
							} else {//Error case
								// A null body or a code other than 200 ends here. showErrorDialog
								// only shows something when nothing is cached.
								callShowErrorDialog(ReferAndEarnNewFragment.this);
							}
						}

					} catch (Exception e) {
						AppUtils.logException(e);
						// Any exception while binding is logged and routed to the same
						// cache-dependent error dialog.
						callShowErrorDialog(ReferAndEarnNewFragment.this);
					}
				}

				@Override
				public void onFailure(REQUEST offerType, Response response) {
					if (getContext() == null || getActivity() == null || !isAdded()) {
						return;
					}
					if (com.galridex.activities.ReferAndEarnActivity.isActivityResumed) {
						callHideProgressBar(ReferAndEarnNewFragment.this);
						// The spinner is hidden before the shared failure handler runs.
						CommonMethods.handleRetrofitFailureResponse(getFragmentContext(ReferAndEarnNewFragment.this), response, true);
					}
				}
			});
			// Only the no-cache path shows the spinner; both callbacks hide it again.
			if(showProgressBar) {
				showProgressBar();
			}
		} else {
			CommonMethods.showNoInternet(context);
		}
	}

	/**
	 * Static accessors used by the anonymous callbacks; each setter returns the value it assigned.
	 */
	public static boolean setPendingUpdate(ReferAndEarnNewFragment referAndEarnNewFragment, boolean isUpdate) {
		return referAndEarnNewFragment.pendingUpdate = isUpdate;

	}

	public static ReferAndEarnResponse getResponse(ReferAndEarnNewFragment referAndEarnNewFragment) {
		return referAndEarnNewFragment.response;
	}

	public static ReferAndEarnResponse setResponse(ReferAndEarnNewFragment referAndEarnNewFragment, ReferAndEarnResponse data) {
		return referAndEarnNewFragment.response = data;

	}

	public static boolean isPendingUpdate(ReferAndEarnNewFragment referAndEarnNewFragment) {
		return referAndEarnNewFragment.pendingUpdate;
	}

	public static ProgressBar getSimpleProgressBar(ReferAndEarnNewFragment referAndEarnNewFragment) {
		return referAndEarnNewFragment.simpleProgressBar;
	}

	public static int getProgress(ReferAndEarnNewFragment referAndEarnNewFragment) {
		return referAndEarnNewFragment.progress;
	}

	public static Context getFragmentContext(ReferAndEarnNewFragment referAndEarnNewFragment) {
		return referAndEarnNewFragment.context;
	}

	public final void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public final void hideProgressBar() {
		// getActivity() must be non-null here; both callers reach this only after their isAdded
		// checks.
		if(!getActivity().isFinishing()){
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * totalBars, the server's denominator, sets up the segmented drawable on testProgressBar.
	 * animate=false runs a linear 0-to-progress animation on simpleProgressBar whose end re-binds
	 * the stored response with animate=true. animate=true sets the bar in one step and moves on to
	 * the chest animation.
	 */
	public final void setupProgressAnimation(int totalBars, boolean animate) {
		ProgressDrawable progressDrawable = new ProgressDrawable(totalBars);
		testProgressBar.setProgressDrawable(progressDrawable);

		if (!animate) {
			// Percentages over 100 are clamped: numerator 7 over denominator 5 gives 140, shown as
			// 100.
			if(progress>=100){
				progress= 100;
			}
			ObjectAnimator animation = ObjectAnimator.ofInt (simpleProgressBar, "progress", 0, progress);
			if(progress>100){
				animation.setDuration (1000);
			}else {
				// Ten milliseconds per percent: progress 40 animates over 400 ms and a full bar
				// over 1000 ms.
				animation.setDuration (progress*10);
			}

			animation.setInterpolator(new LinearInterpolator());
			animation.start();
			animation.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if(getContext()==null||getActivity()==null||!isAdded()){
						return;
					}
					if(com.galridex.activities.ReferAndEarnActivity.isActivityResumed) {
						// A full bar switches to the second rounded drawable once the fill has
						// finished.
						if(getProgress(ReferAndEarnNewFragment.this)>=100){
							Drawable originalDrawable = getResources().getDrawable(R.drawable.rounded_corners_progress_bar_two);
							getSimpleProgressBar(ReferAndEarnNewFragment.this).setProgressDrawable(originalDrawable);
						}
						// This is the other half of the handoff with onSuccess. If the reply has
						// arrived it is bound now with animate=true; otherwise the flag tells
						// onSuccess to bind it on arrival.
						if (getResponse(ReferAndEarnNewFragment.this) != null) {
							setPendingUpdate(ReferAndEarnNewFragment.this, false);
							callBindResponse(ReferAndEarnNewFragment.this, getResponse(ReferAndEarnNewFragment.this), true);
						} else {
							setPendingUpdate(ReferAndEarnNewFragment.this, true);
						}
					}
				}

				@Override
				public void onAnimationPause(Animator animation) {
					super.onAnimationPause(animation);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					super.onAnimationRepeat(animation);
				}

				@Override
				public void onAnimationResume(Animator animation) {
					super.onAnimationResume(animation);
				}

				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
				}
			});
		} else {
			simpleProgressBar.setProgress(progress);
			animateGiftIcon();
		}
	}

	/**
	 * A full bar swaps the drawable, fades claimLayout in over one second and shakes giftIconOne
	 * when the claim status is 1. Below full, giftIconTwo shakes and claimLayout stays as it is.
	 * Either way isGiftOpen is set so the next giftLayout tap flips claimLayout visibility
	 * correctly.
	 */
	public final void animateGiftIcon() {
		if(getContext()==null||getActivity()==null||!isAdded()){
			return;
		}
		if(progress>=100){
			Drawable originalDrawable = getResources().getDrawable(R.drawable.rounded_corners_progress_bar_two);
			simpleProgressBar.setProgressDrawable(originalDrawable);
			AlphaAnimation alphaAnimation = new AlphaAnimation( 0.0f, 1.0f );
			alphaAnimation.setInterpolator(new DecelerateInterpolator());
			alphaAnimation.setDuration(1000);
			AnimationSet as=new AnimationSet(true);
			as.addAnimation(alphaAnimation);
			claimLayout.startAnimation(as);;
			// claimLayout is being shown, so false makes the next giftLayout tap hide it.
			isGiftOpen = false;
			as.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					claimLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if(getContext()==null||getActivity()==null||!isAdded()){
						return;
					}
					if(com.galridex.activities.ReferAndEarnActivity.isActivityResumed) {
						claimLayout.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			if(claimStatus == 1){
				shakeView(giftIconOne);
			}
		}else{
			// claimLayout is not shown on this path, so true makes the first giftLayout tap show
			// it.
			isGiftOpen = true;
			shakeView(giftIconTwo);
		}
	}

	/**
	 * animate=false starts the progress animation. animate=true sets the bar directly and animates
	 * the chest, which is how every second binding of a response ends. Codes other than 200 only
	 * show the server's message when data is present.
	 */
	public final void bindResponse(ReferAndEarnResponse response, boolean animate) {
		ReferAndEarnResponse.Data data = response.getData();
		if (response.getCode().intValue() == 200) {
			if(data!= null) {
				claimStatus = data.getClaimStatus();
				shareCodeText.setText(data.getRefererCode());
				shareMessage = data.getReferrerCodeSharingMsg();
				whatsAppShareMessage = data.getWhatsAppReferrerCodeSharingMsg();
				shareIcon = data.getShareIcon();
				boolean isGenerated = data.getIsRefererCodegenerated();
				boolean showInviteSmsLayout = data.getIsReferInviteSms();
				offerDetail= data.getRefererOfferDetail();

				referTitle.setText(data.getReferralTitle());
				howItWorksDetails = data.getHowItWorksDetails();
				totalFriendsDetails = data.getTotalFriendsDetails();
				claimDetails = data.getClaimDetails();
				chestTitle.setText(data.getChestTitle());
				progressText.setText(data.getProgressText());
				referLevelText.setText(data.getProgressLevelText());
				howItWorksLink.setText(howItWorksDetails.getText());
				// Status 1 is green and status 2 grey; any other value keeps the layout's colour.
				if(data.getClaimStatus() == 1){
					chestText.setTextColor(getResources().getColor(R.color.parrot));
				}else if(data.getClaimStatus() == 2){
					chestText.setTextColor(getResources().getColor(R.color.warm_grey));
				}
				chestText.setText(claimDetails.getText());
				joinedFriendCount.setText(totalFriendsDetails.getText());
				//load the chest icon into both gift icons
				ImageLoader.loadImage(context.getApplicationContext(), data.getChestIcon(), giftIconTwo);
				ImageLoader.loadImage(context.getApplicationContext(), data.getChestIcon(), giftIconOne);
				//show invite via sms layout if enabled
				if(showInviteSmsLayout){
					inviteContactsLayout.setVisibility(View.VISIBLE);
				}
				mainView.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);

				////////////////////////////////////////////////////////////////////////////////
				//////////////////Calculate progress here///////////////////////////////////////
				////////////////////////////////////////////////////////////////////////////////
				float precentageValue = ((float)data.getNumerator()/(float)data.getDenominator())* 100;
				progress = (int) precentageValue;
				// The denominator doubles as the number of segments drawn by ProgressDrawable.
				setupProgressAnimation(data.getDenominator(), animate);

			}
		} else {
			if(data!= null) {
				AppUtils.showMessage(context, data.getMessage(), true);
			}
		}
	}

	/**
	 * Static wrappers so the anonymous callbacks can reach the instance methods.
	 */
	public static void callBindResponse(ReferAndEarnNewFragment referAndEarnNewFragment, ReferAndEarnResponse response, boolean animate) {
		referAndEarnNewFragment.bindResponse(response, animate);
	}

	public static void callHideProgressBar(ReferAndEarnNewFragment referAndEarnNewFragment) {
		referAndEarnNewFragment.hideProgressBar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgOverflowLeft:
				getActivity().onBackPressed();
				break;
			case R.id.giftLayout:
				// isGiftOpen true means claimLayout is hidden and should be shown; the flag then
				// flips for the next tap.
				if(isGiftOpen){
					claimLayout.setVisibility(View.VISIBLE);
				}else {
					claimLayout.setVisibility(View.GONE);
				}
				isGiftOpen = !isGiftOpen;
				break;
			case R.id.claimLayout:
				// Only claimable state (1) acts. isClaimClick is set before navigating away.
				if(claimStatus ==1 ) {
					ReferAndEarnActivity.isClaimClick = true;
					AppNavigation.getAppNavigationScreen(context,true,Integer.parseInt(claimDetails.getFSN()),Integer.parseInt(claimDetails.getFSSN()),"",claimDetails.getFAI(),false,claimDetails.getFAI());
				}
				break;
			case R.id.headerLayout:
				claimLayout.setVisibility(View.GONE);
				break;
			case R.id.joinedFriendCount:
				AppNavigation.getAppNavigationScreen(context,true,Integer.parseInt(totalFriendsDetails.getFSN()),Integer.parseInt(totalFriendsDetails.getFSSN()),"",totalFriendsDetails.getFAI(),false,totalFriendsDetails.getFAI());
				break;
			case R.id.howItWorks:
				AppNavigation.getAppNavigationScreen(context,true,Integer.parseInt(howItWorksDetails.getFSN()),Integer.parseInt(howItWorksDetails.getFSSN()),"",howItWorksDetails.getFAI(),false,howItWorksDetails.getFAI());
				break;
			case R.id.llWhatsApp:
				// Sharing targets the WhatsApp package directly, so the app must be installed;
				// otherwise a toast is shown.
				if (CommonMethods.isAppInstalled(context, "com.whatsapp")) {
					CardCommon.share(context, shareIcon, "", whatsAppShareMessage, "com.whatsapp");
				} else {
					AppUtils.showToast(context, "Please install " + getString(R.string.label_whatsapp) + " to continue");
				}
				// The event is sent whether or not the share happened.
				GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "share", "whatsapp", "");
				break;
			case R.id.llTwitter:
				if (CommonMethods.isAppInstalled(context, "com.twitter.android")) {
					CardCommon.share(context, shareIcon, "", shareMessage, "com.twitter.android");
				} else {
					AppUtils.showToast(context, "Please install " + getString(R.string.label_twitter) + " to continue");
				}
				GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "share", "twitter", "");
				break;
			// Tapping the code text and the More button both open the share sheet for all apps,
			// and both require network.
			case R.id.tvShareCode:
			case R.id.llMore:
				if (AppUtils.isNetworkAvailable(context)) {
					CardCommon.share(context, shareIcon, "", shareMessage, "all_apps");
				} else {
					CommonMethods.showNoInternet(context);
				}
				GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "share", "more", "");
				break;
			case R.id.llInviteContactsViaSms:
				if (AppUtils.isNetworkAvailable(context)) {
					// Opens the contacts picker with its description hidden.
					Intent intent = new Intent(context, ReadContactsActivity.class);
					intent.putExtra("hide_description", true);
					startActivity(intent);
				} else {
					CommonMethods.showNoInternet(context);
				}
				GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "invite", "friends", "");
				break;

			case R.id.imgOverflowRight:
				showOverflowMenu(v);
				break;
		}
	}


	/**
	 * Builds a popup with one item, id 1001, that opens the Learn More dialog.
	 */
	public final void showOverflowMenu(View view) {
		PopupMenu popup = new PopupMenu(context, view);
		popup.getMenu().add(0, 1001, 1, "Learn More");
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if(item.getItemId() == 1001){
					// SpannableString cannot wrap null, so a missing offer detail becomes an empty
					// message.
					if(getOfferDetail(ReferAndEarnNewFragment.this)==null){
						setOfferDetail(ReferAndEarnNewFragment.this, "");
					}
					callShowLearnMore(ReferAndEarnNewFragment.this);
				}
				return true;
			}
		});
		popup.show();

	}

	public static String getOfferDetail(ReferAndEarnNewFragment referAndEarnNewFragment) {
		return referAndEarnNewFragment.offerDetail;
	}

	public static String setOfferDetail(ReferAndEarnNewFragment referAndEarnNewFragment, String offerDetail) {
		return referAndEarnNewFragment.offerDetail = offerDetail;
	}

	public static void callShowLearnMore(ReferAndEarnNewFragment referAndEarnNewFragment) {
		referAndEarnNewFragment.showLearnMoreDialog();
	}

	public final void showLearnMoreDialog(){
		// Linkify.ALL marks web URLs, email addresses and phone numbers as clickable spans.
		SpannableString learnMoreString = new SpannableString(offerDetail);
			Linkify.addLinks(learnMoreString, Linkify.ALL);
		AlertDialog alert = new AlertDialog.Builder(context)
				.setTitle(R.string.label_learn_more)
				.setPositiveButton(R.string.label_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setMessage(learnMoreString)
				.create();
		// The message TextView only exists after show(), so LinkMovementMethod is attached
		// afterwards to make the linkified spans respond to taps.
		alert.show();
			((TextView)alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static void callShowErrorDialog(ReferAndEarnNewFragment referAndEarnNewFragment) {
		referAndEarnNewFragment.showErrorDialog();
	}

	/**
	 * Shown only when no cached data exists. Pressing OK dismisses the dialog and backs out of the
	 * screen, since there is nothing to display.
	 */
	public final void showErrorDialog() {
		if (TextUtils.isEmpty(CacheUtil.retrieve(REQUEST.REFER_AND_EARN))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getResources().getString(R.string.Something_went_wrong_please_try_again));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					getActivity().onBackPressed();
				}
			});
			builder.show();

		}
	}

	/**
	 * The shake itself is defined in R.anim.shake_animation; REVERSE makes each repeat play
	 * backwards.
	 */
	public final void shakeView(ImageView giftIcon) {
		Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation);
		shake.setRepeatMode(Animation.REVERSE);
		giftIcon.startAnimation(shake);
	}

}
