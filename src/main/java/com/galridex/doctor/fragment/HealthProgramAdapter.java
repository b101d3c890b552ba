/*
 * Binds a list of UserPrograms into inflated health-program cards, loading each image with Glide
 * and showing its title, program name and subtitle. A tap on a non-dummy program opens a screen
 * through AppNavigation when the network is up, or shows a no-internet toast otherwise, and then
 * logs a tap event with the screen, keyword and card details given to the constructor. The image
 * size comes from mWidth and mHeight, which stay zero until setHeightAspectRatio is called, so
 * that call should come before binding.
 */
package com.galridex.doctor.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthprogram.UserPrograms;

import java.util.ArrayList;

public class HealthProgramAdapter extends RecyclerView.Adapter {

	/**
	 * Raw list; each element must be a UserPrograms, since onBindViewHolder casts it without
	 * checking.
	 */
	public final ArrayList mHealthList;
	public final LayoutInflater mInflater;
	public final Activity mActivity;
	public String screen;
	public int cardType;
	public String keyword;
	public String cardItemType;
	public float mWidth;
	public float mHeight;
	public String analyticsPrefix;
	/**
	 * Position of this whole card within its parent screen, sent with tap events alongside the
	 * item's own adapter position.
	 */
	public final int cardPosition;



	public HealthProgramAdapter(Activity context, ArrayList list, String screen, String keyword, String analyticsPrefix, int cardType, String cardItemType, int cardPosition) {

		this.mActivity = context;
		this.mHealthList = list;
		this.mInflater = LayoutInflater.from(mActivity);
		this.cardType = cardType;
		this.analyticsPrefix = analyticsPrefix;
		this.screen = screen;
		this.keyword = keyword;
		this.cardItemType = cardItemType;
		this.cardPosition = cardPosition;
	}



	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View view = mInflater.inflate(R.layout.card_item_health_program, parent, false);
		return new HealthViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final HealthViewHolder healthViewHolder = (HealthViewHolder) holder;

		final UserPrograms userPrograms = (UserPrograms) mHealthList.get(position);
		Glide.with(mActivity).load(userPrograms.getMessageImage()).placeholder(R.drawable.ic_blog_placeholder).dontAnimate().into(healthViewHolder.ivBlogBackground);

		healthViewHolder.messageTitle.setText(userPrograms.getMessageTitle());
		healthViewHolder.tv_description.setText(userPrograms.getProgramName());
		healthViewHolder.messageSubTitle.setText(userPrograms.getMessageSubTitle());
		healthViewHolder.card.setOnClickListener(view -> {

			// Dummy programs ignore taps entirely: no navigation, no toast and no analytics event.
			if (!userPrograms.isDummyProgram()){
				if (CommonMethods.isNetworkAvailable(mActivity)) {
					int FSSN = 0;
					// A null or empty FSSN falls back to 0; any other value must be integer text
					// for parseInt.
					if (userPrograms.getFSSN() != null && !userPrograms.getFSSN().equalsIgnoreCase(""))
						FSSN = Integer.parseInt(userPrograms.getFSSN());
					String faiMessageId = "";
					if (userPrograms.onTap.getFAI().getMessageId() != null)
						faiMessageId = userPrograms.onTap.getFAI().getMessageId();
					// FSN, unlike FSSN, has no fallback and is parsed directly; the message id
					// falls back to an empty string when absent.
					AppNavigation.getAppNavigationScreen(mActivity, true, Integer.parseInt(userPrograms.onTap.getFSN()), FSSN, "", faiMessageId, false, "");



				} else {
					CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
				}
				// Runs whether or not navigation happened, so taps made while offline are still
				// logged.
				CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, keyword, userPrograms.getProgramName(), "", "", cardPosition, cardType, cardItemType, "", "Tap", position, userPrograms.getAnalyticsItems() ,null);
			}
		});
		// Applies the size computed by setHeightAspectRatio to the image view; both floats are
		// truncated to whole pixels.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) healthViewHolder.ivBlogBackground.getLayoutParams();
		layoutParams.width = (int) mWidth;
		layoutParams.height = (int) mHeight;

	}

	@Override
	public int getItemCount() {
		return mHealthList.size();
	}


	public class HealthViewHolder extends RecyclerView.ViewHolder {

		public final CardView card;

		public final ImageView ivBlogBackground;

		public final TextView tv_description, messageTitle, messageSubTitle;

		public HealthViewHolder(View view) {
			super(view);
			card = view.findViewById(R.id.card);
			ivBlogBackground = view.findViewById(R.id.iv_image);
			tv_description = view.findViewById(R.id.tv_description);
			messageTitle = view.findViewById(R.id.messageTitle);
			messageSubTitle = view.findViewById(R.id.messageSubTitle);

		}
	}

	/**
	 * Set height aspect ratio of card
	 *
	 * @param height aspect ratio as text; zero gives a square card
	 */
	public void setHeightAspectRatio(String height) {
		// Width comes from the width_blog_card dimension resource, already converted to pixels by
		// getDimension.
		mWidth = mActivity.getResources().getDimension(R.dimen.width_blog_card);

		// The text must parse as a float; for example, with a 300px width, "0.5" gives a height of
		// 150, while "0" takes the else branch and makes a 300px square.
		float mAspectRatio = Float.parseFloat(height);
		int compare = Float.compare(mAspectRatio, 0.0f);
		if (compare != 0) {
			mHeight = (int) (mWidth * mAspectRatio);
		} else
			mHeight = mWidth;
	}
}
