/*
 * Onboarding welcome screen for challenges. It reads a JSON welcome model from preferences, fills
 * the subtitle, description, price and duration texts, and reports the submit tap to the host
 * activity. The host must implement OnChallengeWelcomeDoneListner, because onAttach casts to it.
 * The fragment must be created through newInstance so the emailLogin argument exists when
 * onCreateView reads it. Screen-visit analytics are sent once the view is created, and the current
 * screen is set again on each resume.
 */
package com.galridex.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.SendLocationData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ChallengesWelcomeFragment extends Fragment {

	/**
	 * Copied from the arguments in onCreateView and passed back unchanged on submit.
	 */
	public boolean emailLogin;

	public interface OnChallengeWelcomeDoneListner {

		void onChallengeDoneClicked(boolean emailLogin);

		void setToolbarColorToWhiteChallenges();
	}

	public OnChallengeWelcomeDoneListner listener;
	public static ChallengesWelcomeFragment newInstance(boolean emailLogin) {
		ChallengesWelcomeFragment fragment = new ChallengesWelcomeFragment();
		Bundle args = new Bundle();
		args.putBoolean("emailLogin",emailLogin);
		fragment.setArguments(args);
		return fragment;
	}



	public ChallengesWelcomeFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Throws ClassCastException if the host does not implement the callback interface.
		listener = (OnChallengeWelcomeDoneListner) context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.activity_challenges_welcome, container, false);
		// getArguments() is null for an instance built with the empty constructor, which would
		// throw here.
		emailLogin = getArguments().getBoolean("emailLogin",false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only NewLoginActivity hosts get the white toolbar; other hosts still have to implement
		// the interface.
		if(getActivity()!=null && getActivity() instanceof NewLoginActivity){
			listener.setToolbarColorToWhiteChallenges();
		}

		try {
			ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0,
					ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_WelcomeScreen_Challenges", "", "Onboarding"));
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Runs on every resume, unlike the page-visit event sent once from onViewCreated.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(),"OB_WelcomeScreen_Challenges","Onboarding" );
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	public final void initViews(View rootView) {
		TextView tvSubmit = (TextView)rootView.findViewById(R.id.tvSubmit);

		String response = (String) CommonMethods.getPreferences(getActivity(), "key_welcome_screen", 2);

		// With no stored JSON, the layout's default texts stay and only the submit button is
		// wired.
		if(!TextUtils.isEmpty(response)){
			SendLocationData.WelcomeModel welcomeModel = new Gson().fromJson(response,SendLocationData.WelcomeModel.class);

			((TextView)rootView.findViewById(R.id.tv_welcome_description)).setText(welcomeModel.getSubTitle());

			((TextView)rootView.findViewById(R.id.tv_walk_and_win)).setText(welcomeModel.getDescription());

			TextView textView = (TextView)rootView.findViewById(R.id.tv_price_value);
			try{
				// The price is stored URL-encoded, so decoding turns "%20" or "+" into spaces. If
				// the UTF-8 charset is reported unsupported, the raw string is shown instead.
				textView.setText(URLDecoder.decode(welcomeModel.getChallengePrice(),"UTF-8"));
			}catch (UnsupportedEncodingException e){
				CommonMethods.printStackTrace(e);
				textView.setText(welcomeModel.getChallengePrice());
			}

			((TextView)rootView.findViewById(R.id.date)).setText(welcomeModel.getChallengeDuration());
		}


		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onChallengeDoneClicked(emailLogin);
			}
		});
	}
}
