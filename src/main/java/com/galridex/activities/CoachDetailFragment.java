/*
 * Shows a coach's profile: onCreateView inflates the layout and keeps it in rootView, then
 * onActivityCreated calls refresh, which fills the picture, name, counts, description and join
 * button from streamerProfile. streamerProfile must be assigned before onActivityCreated runs,
 * because populateViews reads it and rootView with no null checks.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;

import com.bumptech.glide.Glide;

public class CoachDetailFragment extends Fragment {

    public FetchStreamerProfileData streamerProfile;
    public View rootView;

    public final void refresh() {

        populateViews();
    }

    public final void populateViews(){

        // The picture is loaded with Glide only when the image string is non-empty; otherwise the
        // ImageView keeps what the layout gave it.
        if (!TextUtils.isEmpty(streamerProfile.getStreamerImage())){
            Glide.with(getActivity()).load(streamerProfile.getStreamerImage()).into((ImageView)rootView.findViewById(R.id.profile_pic));
        }
        ((TextView)rootView.findViewById(R.id.coach_name)).setText(streamerProfile.getStreamerName());
        ((TextView)rootView.findViewById(R.id.views_txt)).setText(streamerProfile.getViews());
        ((TextView)rootView.findViewById(R.id.coach_likes)).setText(streamerProfile.getLikes());
        ((TextView)rootView.findViewById(R.id.coach_subs)).setText("" + streamerProfile.getFollowersCount());

        ((TextView)rootView.findViewById(R.id.descTxt)).setText(streamerProfile.getShortDescription());

        // For a name X this builds "Join X's Classes", shown on the button as "JOIN X'S CLASSES".
        String s = "Join " + streamerProfile.getStreamerName() + "'s Classes";
        ((TextView)rootView.findViewById(R.id.submit)).setText(s.toUpperCase());
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_coach_detail, container, false);
        return rootView;
    }
}
