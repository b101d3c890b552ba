/*
 * Shows one welcome page described by a serialized WelcomeScreenModel. The model's phone-sensor
 * flag, read once in onCreate, picks the layout: the sensor tutorial layout gets only the image,
 * while the standard layout also gets a title and subtitle.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.welcome.WelcomeScreenModel;

public class WelcomeFragmemt extends Fragment {

    public WelcomeScreenModel welcomeScreenModel;

    public boolean isPhoneSensorTutorial;

    public WelcomeFragmemt() {
        // Required empty public constructor
    }

    public static Fragment newInstance(WelcomeScreenModel welcomeScreenModel) {
        Fragment f = new WelcomeFragmemt();

        Bundle args = new Bundle();
        args.putSerializable("welcomeScreenModel", welcomeScreenModel);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry this key only when the fragment was built by newInstance.
        welcomeScreenModel = (WelcomeScreenModel) getArguments().getSerializable("welcomeScreenModel");
        isPhoneSensorTutorial =welcomeScreenModel.isPhoneSensorTutorial();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView;
        // The flag comes from onCreate, so the layout choice and the text branch below always
        // agree.
        if(isPhoneSensorTutorial) {
            rootView = (ViewGroup) inflater.inflate(R.layout.phone_sensor_tutorial_layout, container, false);
        }
        else
        {
            rootView = (ViewGroup) inflater.inflate(R.layout.welcomelayout, container, false);
        }
       // Both layouts must contain a view with this id; title and subTitle are looked up only in
       // the standard layout.
       ImageView welcomeImageView = (ImageView) rootView.findViewById(R.id.welcomeImageView);

        if(!isPhoneSensorTutorial) {
            TextView title = (TextView) rootView.findViewById(R.id.title);
            TextView subTitle = (TextView) rootView.findViewById(R.id.subTitle);
            title.setText(welcomeScreenModel.getTitle());
            subTitle.setText(welcomeScreenModel.getSubTitle());
        }
        // The model's image is a drawable resource id.
        welcomeImageView.setImageResource(welcomeScreenModel.getImage());
        return rootView;
    }
}
