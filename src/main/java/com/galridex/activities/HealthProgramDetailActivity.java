/*
 * Shows one message of a health program and lets the user step through the program's messages and
 * rate each one. The message id arrives in the intent and is stored in messageId.
 * fetchMessageContent sends it through NetworkManager, and the FETCH_MESSAGE_CONTENT success
 * callback stores the payload in fetchMessageContentData and calls renderUI. The arrow, rating and
 * info-menu handlers read those two fields when they are clicked: the arrows change messageId and
 * refetch, while the rating icons send RATE_MESSAGE and redraw only the bottom bar. renderUI
 * relies on menu1 having already been captured by onCreateToolbarMenu.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.ToolbarActivityNew;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthprogram.BottomBar;
import com.galridex.models.healthprogram.FetchMessageContentData;
import com.galridex.models.healthprogram.FetchMessageContentResponse;
import com.galridex.models.healthprogram.RateMessageData;
import com.galridex.models.healthprogram.RateMessageResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class HealthProgramDetailActivity extends ToolbarActivityNew implements
		 NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation {

	public TextView bottomButton;
	public TextView navigationTitle;
	public TextView messageTitle;
	public ImageView iconUp;
	public ImageView iconDown;
	public TextView text;
	public TextView unreadMessageLeft;
	public ImageView showLeftArrow;
	public TextView unreadMessageRight;
	public ImageView showRightArrow;
	public WebView messageContent;
	public WebView completeMessageContent;
	public TextView completedNavigationTitle;
	public ImageView completedShowLeftArrow;
	public TextView poweredByText;
	public ImageView poweredByLogo;
	public LinearLayout linearLayout;
	public View completedLayout;

	public Context context;
	/**
	 * Captured in onCreateToolbarMenu with its info item hidden, so that renderUI can reveal the
	 * item once a programId is available to pass on.
	 */
	public Menu menu1;

	public View mLoadingView;
	/**
	 * Payload of the latest successful fetch; click handlers read it when clicked, not when they
	 * were bound.
	 */
	public FetchMessageContentData fetchMessageContentData;
	/**
	 * Starts as the intent's "messageId" extra, is overwritten by the arrow handlers before each
	 * refetch, and is sent by the rating icons.
	 */
	public String messageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_program_detail);
		setToolbar(NAVTYPE.BACK, "");
		setNavigationListener(this);
		context = this;

		messageId = getIntent().getStringExtra("messageId");

		// Views must be bound before fetchMessageContent, which immediately hides linearLayout and
		// blanks messageContent.
		initView();
		mLoadingView = findViewById(R.id.view_loading);
		fetchMessageContent();
	}

	public final void initView() {
		bottomButton = (TextView) findViewById(R.id.bottomButton);
		navigationTitle = (TextView) findViewById(R.id.navigationTitle);
		messageTitle = (TextView) findViewById(R.id.messageTitle);
		iconUp = (ImageView) findViewById(R.id.iconUp);
		iconDown = (ImageView) findViewById(R.id.iconDown);
		text = (TextView) findViewById(R.id.text);
		unreadMessageLeft = (TextView) findViewById(R.id.unreadMessageLeft);
		showLeftArrow = (ImageView) findViewById(R.id.showLeftArrow);
		unreadMessageRight = (TextView) findViewById(R.id.unreadMessageRight);
		showRightArrow = (ImageView) findViewById(R.id.showRightArrow);
		messageContent = (WebView) findViewById(R.id.messageContent);
		completeMessageContent = (WebView) findViewById(R.id.completeMessageContent);
		completedNavigationTitle = (TextView) findViewById(R.id.completedNavigationTitle);
		completedShowLeftArrow = (ImageView) findViewById(R.id.completedShowLeftArrow);
		poweredByText = (TextView) findViewById(R.id.poweredByText);
		poweredByLogo = (ImageView) findViewById(R.id.poweredByLogo);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		completedLayout = findViewById(R.id.completedLayout);
	}

	/**
	 * Fills the screen from fetchMessageContentData after each successful fetch and rebinds every
	 * click listener, so the handlers act on the newest payload.
	 */
	public final void renderUI() {
		// The info item was hidden when the menu was created; it is shown only now, because its
		// action needs getProgramId from the payload.
		menu1.getItem(0).setVisible(true);

		setToolbar(NAVTYPE.BACK, fetchMessageContentData.getHeaderTitle());
		navigationTitle.setText(fetchMessageContentData.getNavigationTitle());
		messageTitle.setText(fetchMessageContentData.getMessageTitle());

		setBottomBarData(fetchMessageContentData.getBottomBar().get(0));

		unreadMessageLeft.setText(fetchMessageContentData
				.getUnreadMessageLeft());
		// An empty unread-left text tints the arrow coal, and any other text, for example "3",
		// tints it mud; MULTIPLY combines the colour with the drawable's own pixels.
		if (fetchMessageContentData.getUnreadMessageLeft().equalsIgnoreCase("")) {
			showLeftArrow.setColorFilter(ContextCompat.getColor(context,
					R.color.coal), android.graphics.PorterDuff.Mode.MULTIPLY);
		} else {
			showLeftArrow.setColorFilter(ContextCompat.getColor(context,
					R.color.mud), android.graphics.PorterDuff.Mode.MULTIPLY);
		}

		if (fetchMessageContentData.getShowLeftArrow()) {
			showLeftArrow.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space, so the surrounding layout does
			// not shift between messages.
			showLeftArrow.setVisibility(View.INVISIBLE);
		}

		unreadMessageRight.setText(fetchMessageContentData
				.getUnreadMessageRight());
		if (fetchMessageContentData.getUnreadMessageRight()
				.equalsIgnoreCase("")) {
			showRightArrow.setColorFilter(ContextCompat.getColor(context,
					R.color.coal), android.graphics.PorterDuff.Mode.MULTIPLY);
		} else {
			showRightArrow.setColorFilter(ContextCompat.getColor(context,
					R.color.mud), android.graphics.PorterDuff.Mode.MULTIPLY);
		}

		if (fetchMessageContentData.getShowRightArrow()) {
			showRightArrow.setVisibility(View.VISIBLE);
		} else {
			showRightArrow.setVisibility(View.INVISIBLE);
		}

		messageContent.getSettings().setJavaScriptEnabled(true);
		messageContent.loadUrl(fetchMessageContentData.getMessageUrl());
		messageContent.setWebChromeClient(new WebChromeClient());

		showLeftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// messageId must be replaced before the call, because fetchMessageContent reads
				// the field to build its query.
				messageId = fetchMessageContentData.getPreviousMessage();
				fetchMessageContent();
			}
		});

		showRightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the last message the right arrow does not fetch; instead it overlays
				// completedLayout, which is filled further down.
				if (!fetchMessageContentData.getIfLastMessage()) {
					messageId = fetchMessageContentData.getNextMessage();
					fetchMessageContent();
				} else {
					completedLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		Glide.with(context).load(fetchMessageContentData.getPoweredByLogo())
				.into(poweredByLogo);
		poweredByText.setText(fetchMessageContentData.getPoweredByText());

		// Reveal the content and hide the loader after a fixed delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The Handler is bound to the calling thread's Looper. Scrolling to 0,0 clears the
				// scroll position left over from the previous message.
				linearLayout.setVisibility(View.VISIBLE);
				showLoading(false);
				findViewById(R.id.scrollView).scrollTo(0,0);
			}
		}, 2500);

		// On the last message the right arrow is forced visible even if getShowRightArrow was
		// false, so the completion overlay can still be reached.
		if (fetchMessageContentData.getIfLastMessage()) {
			showRightArrow.setVisibility(View.VISIBLE);

			completedNavigationTitle.setText(fetchMessageContentData
					.getLastMessageDetails().get(0).getNavigationTitle());

			completedNavigationTitle.setText(fetchMessageContentData
					.getLastMessageDetails().get(0).getNavigationTitle());

			completeMessageContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			completeMessageContent.getSettings().setJavaScriptEnabled(true);
			completeMessageContent.loadUrl(fetchMessageContentData
					.getLastMessageDetails().get(0).getMessageUrl());

			completedShowLeftArrow
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							completedLayout.setVisibility(View.GONE);
						}
					});

			bottomButton.setText(fetchMessageContentData
					.getLastMessageDetails().get(0).getBottonButton().get(0)
					.getText());
			bottomButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The category stays 0 when FSSN is null or ""; an FSSN of "12" gives 12. FSN,
					// by contrast, is parsed unconditionally.
					int fssnCatId = 0;
					if (fetchMessageContentData.getLastMessageDetails().get(0)
							.getBottonButton().get(0).getFSSN() != null
							&& !fetchMessageContentData
									.getLastMessageDetails().get(0)
									.getBottonButton().get(0).getFSSN()
									.equalsIgnoreCase("")) {
						fssnCatId = Integer
								.parseInt(fetchMessageContentData
										.getLastMessageDetails().get(0)
										.getBottonButton().get(0).getFSSN());
					}

					AppNavigation.getAppNavigationScreen(
							context,
							true,
							Integer.parseInt(fetchMessageContentData
									.getLastMessageDetails().get(0)
									.getBottonButton().get(0).getFSN()),
							fssnCatId, "", fetchMessageContentData
									.getLastMessageDetails().get(0)
									.getBottonButton().get(0).getFAI(), false,
							"");
				}
			});
		}
	}

	/**
	 * Used both for the first render and after a rating response. A frozen bar clears both
	 * listeners so the icons stop sending ratings, while the icons and text still update.
	 */
	public final void setBottomBarData(BottomBar bottomBar) {
		text.setText(bottomBar.getText());
		Glide.with(context).load(bottomBar.getIconUp())
				.placeholder(R.drawable.ic_blog_placeholder).dontAnimate()
				.into(iconUp);
		Glide.with(context).load(bottomBar.getIconDown())
				.placeholder(R.drawable.ic_blog_placeholder).dontAnimate()
				.into(iconDown);
		if (bottomBar.getFreeze()) {
			iconDown.setOnClickListener(null);
			iconUp.setOnClickListener(null);
		} else {
			iconDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the messageId field at click time, so the rating applies to whichever
					// message was fetched last.
					rateMessage(messageId, "down");
				}
			});
			iconUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rateMessage(messageId, "up");
				}
			});
		}
	}

	/**
	 * Hides the content and loads about:blank so the previous page is not seen. The loader stays
	 * up until renderUI's delayed reveal or a failure hides it.
	 */
	public final void fetchMessageContent() {
		linearLayout.setVisibility(View.INVISIBLE);
		messageContent.loadUrl("about:blank");
		showLoading(true);
		Map<String, Object> queryMap = NetworkManager.getInstance()
				.getRequestQueryMap();
		queryMap.put("messageId", messageId);
		NetworkManager.getInstance().request(getApplicationContext(), queryMap,
				REQUEST.FETCH_MESSAGE_CONTENT, this);
	}

	/**
	 * The parameter shadows the field. rating is "up" or "down", and the result arrives in the
	 * RATE_MESSAGE branches of the callbacks.
	 */
	public final void rateMessage(String messageId, String rating) {
		showLoading(true);
		Map<String, Object> queryMap = NetworkManager.getInstance()
				.getRequestQueryMap();
		queryMap.put("messageId", messageId);
		queryMap.put("rating", rating);
		NetworkManager.getInstance().request(getApplicationContext(), queryMap,
				REQUEST.RATE_MESSAGE, this);
	}

	/**
	 * Offline, a request to show the loader only shows a toast and keeps its current visibility;
	 * a request to hide it is always honoured.
	 */
	public final void showLoading(boolean isVisible) {
		if (!isVisible || CommonMethods.isNetworkAvailable(context)) {
			mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} else {
			CommonMethods.shortToast(context,
					getString(R.string.no_Internet_connection));
		}
	}

	@Override
	public void onImageClick() {

	}

	@Override
	public void onTitleClick() {

	}

	@Override
	public void onBackPressed() {
		// Broadcasts "ACTION_HEALTH_UPDATED" on leaving, so receivers elsewhere can refresh after
		// ratings or reading.
		finish();
		sendBroadcast(new Intent("ACTION_HEALTH_UPDATED"));
	}

	@Override
	public void onSuccess(REQUEST requestId, Response response) {
		// Responses that arrive while the activity is finishing are dropped, so nothing touches
		// views that are being torn down.
		if (context == null || isFinishing())
			return;
		switch (requestId) {
			case FETCH_MESSAGE_CONTENT:
				final FetchMessageContentResponse fetchMessageContentResponse = (FetchMessageContentResponse) response.body();
				if (fetchMessageContentResponse != null
						&& fetchMessageContentResponse.getCode() == 200) {
					fetchMessageContentData = fetchMessageContentResponse
							.getData();
					renderUI();
				} else {
					// On a null body or a non-200 code only the loader is hidden; linearLayout
					// stays INVISIBLE from fetchMessageContent.
					showLoading(false);
				}
				break;
			case RATE_MESSAGE:
				showLoading(false);
				final RateMessageResponse rateMessageResponse = (RateMessageResponse) response.body();
				if (rateMessageResponse != null
						&& rateMessageResponse.getCode() == 200) {
					RateMessageData rateMessageData = rateMessageResponse
							.getData();
					// Copies the rating response into a BottomBar so that the same
					// setBottomBarData binding, including its freeze handling, can be reused.
					BottomBar bottomBar = new BottomBar();
					bottomBar.setType(rateMessageData.getType());
					bottomBar.setText(rateMessageData.getText());
					bottomBar.setIconUp(rateMessageData.getIconUp());
					bottomBar.setIconDown(rateMessageData.getIconDown());
					bottomBar.setFreeze(rateMessageData.getFreeze());
					setBottomBarData(bottomBar);
				}
				break;
		}
	}

	@Override
	public void onFailure(REQUEST requestId, Response response) {
		if (context == null || isFinishing())
			return;
		switch (requestId) {
			case FETCH_MESSAGE_CONTENT:
				// Both request types hide the loader and pass the response to the shared failure
				// handler with the same false flag.
				showLoading(false);
				CommonMethods.handleRetrofitFailureResponse(context, response,
						false);
				break;
			case RATE_MESSAGE:
				showLoading(false);
				CommonMethods.handleRetrofitFailureResponse(context, response,
						false);
				break;
		}
	}

	@Override
	public void onUpNavigation() {
		onBackPressed();
	}

	@Override
	public boolean onCreateToolbarMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_health_program_detail_activity,
				menu);
		menu.getItem(0).setVisible(false);
		menu1 = menu;
		return true;
	}

	@Override
	public boolean onToolbarMenuAction(MenuItem item) {
		// The program id comes from the current payload, which exists only once renderUI has made
		// this item visible.
		if (item.getItemId() == R.id.actionInfo) {
			startActivity(new Intent(this, HealthProgramInfoActivity.class)
					.putExtra("programId", fetchMessageContentData
							.getProgramId()));
			return true;
		}
		// Any other item falls through to the framework's default option handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {

	}
}
