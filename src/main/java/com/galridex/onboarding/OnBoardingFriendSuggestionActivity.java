/*
 * Shows the friend-suggestion layout with no logic of its own.
 */
package com.galridex.onboarding;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;

public class OnBoardingFriendSuggestionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_friend_suggetion);

    }
}
