/*
 * Shows the details of one video in a centred dialog and lets the viewer subscribe to its streamer
 * or share it. onCreate reads the video from the arguments, onCreateView inflates the layout and
 * binds the views, and onViewCreated fills them and sets up the click handlers. onResume then
 * stretches the window across the screen. The video field must be set before onViewCreated runs,
 * because every view is filled from it.
 */
package com.galridex.goqiiplay.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.healthstore.FAI;

import com.galridex.utils.CardCommon;
import com.galridex.utils.UnitDateTime;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.constants.AppUtils;
import com.bumptech.glide.Glide;

public class VideoDetailsDialogFragment extends DialogFragment {
    public TextView descriptionText;
    public TextView streamerNameText;
    public TextView connectingText;
    public TextView attendingText;
    public TextView scheduleDateText;
    public TextView retryText;
    public ImageView backgroundImage;
    public TextView swipText;

    public VideoDataModel video;

    public VideoDetailsDialogFragment() {

    }

    /**
     * Looks up each view from the inflated layout. The lookup has to run before onViewCreated,
     * which uses all of these fields without a null check.
     */
    public final void bindViews(View v) {
        backgroundImage = v.findViewById(R.id.img_video_bg);
        connectingText = v.findViewById(R.id.txt_connecting);
        descriptionText = v.findViewById(R.id.txt_desc);
        streamerNameText = v.findViewById(R.id.streamerName);
        attendingText = v.findViewById(R.id.txt_attending);
        scheduleDateText = v.findViewById(R.id.txt_schedule_date);
        swipText = v.findViewById(R.id.txt_swip);


        retryText = v.findViewById(R.id.txt_retry);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist and hold a parcelable video under "key_video_obj". If they
        // don't, video stays null and onViewCreated fails when it reads the thumbnail.
        video = getArguments().getParcelable("key_video_obj");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_details_dialog, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is set in onResume, after the dialog's window has been created. MATCH_PARENT
        // width with WRAP_CONTENT height spans the screen horizontally while keeping the dialog
        // only as tall as its content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load the thumbnail as the background, with a placeholder while loading and on error
        Glide.with(getActivity()).load(video.getThumbnail()).centerCrop()
                .placeholder(R.drawable.placeholder_video_preview)
                .error(R.drawable.placeholder_video_preview).into(backgroundImage);
        connectingText.setText(video.getTitle());
        descriptionText.setText(video.getDescription());
        streamerNameText.setText(video.getStreamerName());
        // The follower count is joined to a fixed suffix, so 42 followers shows "42 attending".
        attendingText.setText(video.getStreamer().getFollowers() + " attending");
        // String.replace removes every occurrence of "at" in the formatted date text, not only the
        // first one.
        scheduleDateText.setText(UnitDateTime.getDisplayDateTimeAppointment(getActivity(), video.getDisplayDate()).replace("at", ""));
        // The same TextView serves as the subscribe button. It is hidden for a video whose
        // streamer is already subscribed, and otherwise labelled "Subscribe".
        if (video.isSubsCribed()) {
            retryText.setVisibility(View.GONE);
        } else {
            retryText.setText("Subscribe");
        }
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null and network check comes first, so when the device is offline any tap
                // only shows the toast.
                if (video == null || !AppUtils.isNetworkAvailable(getActivity())) {
                    AppUtils.showToast(getActivity(), "No Internet Connection");
                } else if(video.isSubsCribed()){
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        // Builds an FAI from the streamer's profile id and passes its JSON form to
                        // the navigation call in two places.
                        FAI fai = new FAI("0", "", "13", String.valueOf(video.getProfileId()), "");
                        AppNavigation.getAppNavigationScreen(getActivity(), true,0, Integer.parseInt("139"), Integer.parseInt("0"), "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                        Integer.parseInt("139");


                    }
                } else {
                    // After the subscribe request, the flag is set on this fragment's video object
                    // and the button is hidden, so the same dialog cannot send the request a
                    // second time.
                    VideosHelper.subscribeToStreamer(getActivity(), video.getProfileId());
                    video.setSubsCribed(true);
                    Toast.makeText(getActivity(), "Thank you for subscribing to " + video.getStreamerName(), Toast.LENGTH_SHORT).show();
                    retryText.setVisibility(View.GONE);
                }
            }
        });



        swipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the video's thumbnail together with its share text.
                CardCommon.share(getActivity(),video.getThumbnail(),"",video.getShareText(),0, 1);

            }
        });
    }

}
