/*
 * Shows how many days remain on the user's GalriDex subscription or free trial, alongside the
 * user's referral offer and code, and lets the user upgrade, postpone or dismiss. onCreate reads
 * the referral strings from the launching intent and the day count from stored preferences.
 * initializeControls then turns that count into a message and wires the buttons to onClick, while
 * tapping the code opens a share chooser through shareVia. Upgrading hands off to a navigation
 * screen with a serialized subscription request, and remind-later records a timestamp at most once
 * per day before closing.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.FAI;

public class Subscription extends Activity implements View.OnClickListener
{

	public Context context;

	public String subDays;
	public String discount = "";
	public String refererCode = "";
	public String refererOfferDetail,referrerCodeSharingMsg;

	public String  TAG = "Subscription";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			setContentView(R.layout.subscription_layout);

			System.out.println("Subscription :::: ");

			Intent intent               = getIntent();
			subDays                 = intent.getStringExtra("diff");
			intent.getStringExtra("subMonthextension");
			discount					= intent.getStringExtra("discount");
			refererCode					= intent.getStringExtra("refererCode");
			refererOfferDetail		= intent.getStringExtra("refererOfferDetail");
			referrerCodeSharingMsg		= intent.getStringExtra("ReferrerCodeSharingMsg");

			// stored remaining subscription days override the intent value
			String SubScriptionDate =  (String) CommonMethods.getPreferences(this, "SubscriptionDate", 2);
			// An empty stored value yields "0" rather than the intent's "diff", so subDays always
			// ends as the stored string or "0" before initializeControls parses it.
			if(!SubScriptionDate.equals(""))
				subDays = SubScriptionDate;
			else
				subDays = "0";



			// initializeControls runs inside this try, so any exception it throws, such as one
			// from a non-numeric day count, is logged rather than propagated.
			initializeControls();
		}
		catch (Exception e)
		{
			CommonMethods.printStackTrace(e);
		}
	}

	public final void initializeControls()
	{
		context = this;

		TextView txtSubscriptionEnd	= (TextView) findViewById(R.id.txtSubscriptionEnd);
		TextView txtShareCodePart	= (TextView) findViewById(R.id.txtShareCodePart);
		TextView txtShareCodePart3	= (TextView) findViewById(R.id.txtShareCodePart3);
		TextView btnRenewNow	= (TextView) findViewById(R.id.btnRenewNow);
		if((Boolean) CommonMethods.getPreferences(this, "freemium", 0))
			btnRenewNow.setText("UPGRADE NOW");
		else
			btnRenewNow.setText("UPGRADE NOW");

		btnRenewNow.setOnClickListener(this);

		TextView btnRemindMeLater	= (TextView) findViewById(R.id.btnRemindMeLater);
		btnRemindMeLater.setOnClickListener(this);

		LinearLayout lnlRenewalContainer	= (LinearLayout) findViewById(R.id.lnlRenewalContainer);

		TextView btnNotNow			= (TextView) findViewById(R.id.btnNotNow);
		btnNotNow.setOnClickListener(this);

		// The parsed count picks one of four messages: negative means expired, 0 means today, 1
		// takes the singular "day", and anything else the plural, so "3" reads "ends in 3 days".
		int subDays2 = Integer.parseInt(subDays);

		// The freemium preference only switches the wording between subscription and free trial;
		// both branches use the same four ranges.
		if(!(Boolean) CommonMethods.getPreferences(this, "freemium", 0))
		{
			if ( subDays2 < 0 )
			{
				txtSubscriptionEnd.setText("Your GalriDex subscription is expired. Please renew.");
			}
			else if( subDays2 == 0 )
			{
				txtSubscriptionEnd.setText("Your GalriDex subscription expires Today");
			}
			else if( subDays2 == 1 )
			{
				txtSubscriptionEnd.setText("Your GalriDex subscription ends in "+subDays +" day");
			}
			else
			{
				txtSubscriptionEnd.setText("Your GalriDex subscription ends in "+subDays +" days");
			}
		}
		else
		{
			if ( subDays2 < 0 )
			{
				txtSubscriptionEnd.setText("Your GalriDex free trial is expired. Please renew.");
			}
			else if( subDays2 == 0 )
			{
				txtSubscriptionEnd.setText("Your GalriDex free trial expires Today");
			}
			else if( subDays2 == 1 )
			{
				txtSubscriptionEnd.setText("Your GalriDex free trial ends in "+subDays +" day");
			}
			else
			{
				txtSubscriptionEnd.setText("Your GalriDex free trial ends in "+subDays +" days");
			}

		}

		txtShareCodePart.setText(refererOfferDetail);
		txtShareCodePart3.setText(refererCode);

		// Only the code's text view starts sharing; it uses its own listener, so it never reaches
		// onClick.
		txtShareCodePart3.setOnClickListener(shareListener);
	}

	public final View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			shareVia();
		}
	};
	public final String shareText = "Use my referral code "+refererCode+" to get "+discount+"% off on your #GalriDex subscription. #BeTheForce";

	public final void shareVia()
	{
		try
		{
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			final String s = referrerCodeSharingMsg + " #BeTheForce @GalriDex";
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, s);
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I'm getting healthy with GalriDex, get your GalriDex today");
			// Wrapping the intent in a chooser makes the system show an app picker; any failure to
			// start it is logged.
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}


	public void onClick(View view)
	{
		int viewId = view.getId();

		// Buttons are told apart by view id; ids not matched here are ignored.
		if(viewId == R.id.btnRenewNow)
			renewNow();
		else if(viewId == R.id.btnRemindMeLater)
		{
			// The time is recorded if due, and then the screen closes in either case.
			reminderAfterOneDay();
			finish();
		}
		else if(viewId == R.id.btnNotNow)
			finish();
	}

	public final void reminderAfterOneDay()
	{
		try
		{
			// This is the activity's own private preference file, separate from CommonMethods
			// storage; the default of 0 means the first call always passes the check below.
			long lastUpdateTime = getPreferences(Context.MODE_PRIVATE).getLong("lastUpdateTime", 0);
			// 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
			final long totalTimeband = 24*60*60*1000; // 24 Hour

			// For example, a stored time of 1,000 is replaced only once the clock passes
			// 86,401,000; within that day the stored time stays unchanged.
			if((lastUpdateTime + totalTimeband ) < System.currentTimeMillis())
			{
				long currentTime = System.currentTimeMillis();
				final SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
				editor.putLong("lastUpdateTime", currentTime);
				editor.apply();
			}
			else
			{
				finish();
			}
		}
		catch (Exception e)
		{
			CommonMethods.printStackTrace(e);
		}
	}


	public final void renewNow()
	{
		FAI fai = new FAI();
		fai.setType("subscription");

		// The FAI request with type "subscription" goes as JSON in the last argument; finishing
		// afterwards keeps this screen out of the back stack.
		Intent intent1 = AppNavigation.getAppNavigationScreen(Subscription.this, false, 140,0, "","",false,new Gson().toJson(fai));
		startActivity(intent1);
		finish();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
}
