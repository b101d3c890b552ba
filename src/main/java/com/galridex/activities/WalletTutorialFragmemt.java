/*
 * Renders one tutorial page. newInstance packs a UhtTutorialList and a position into the
 * arguments, and onCreate reads them back. onCreateView inflates the row layout, loads the image
 * through ImagesUtils and fills the title and description. Each text view is hidden when its value
 * is null or empty, so blank fields take no space.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.challenges.model.UhtTutorialList;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;

public class WalletTutorialFragmemt extends Fragment {

    public int mPosition;

    public UhtTutorialList uhtTutorialList;

    /**
     * The framework re-creates fragments through this constructor and restores the arguments
     * bundle, which is why the data travels through newInstance rather than constructor
     * parameters.
     */
    public WalletTutorialFragmemt() {
        // Required empty public constructor
    }

    public static Fragment newInstance(UhtTutorialList uhtTutorialList, int position) {
        Fragment f = new WalletTutorialFragmemt();

        Bundle args = new Bundle();
        args.putParcelable("uhtTutorialList", uhtTutorialList);
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() holds these keys only when the fragment came from newInstance.
        uhtTutorialList = getArguments().getParcelable("uhtTutorialList");
        mPosition = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.tutorial_row_layout, container, false);
        ImageView welcomeImageView = (ImageView) rootView.findViewById(R.id.welcomeImageView);
        GalriDexTextView subTitle = (GalriDexTextView) rootView.findViewById(R.id.subTitle);

        GalriDexTextView title = (GalriDexTextView) rootView.findViewById(R.id.title);
        String descriptions = uhtTutorialList.getDescriptions();
        ImagesUtils.getImage(getActivity(), uhtTutorialList.getImage(), welcomeImageView);
        title.setText(uhtTutorialList.getTitle());
        // TextUtils.isEmpty treats null and "" alike, and GONE removes the subtitle's space from
        // the layout.
        if(!TextUtils.isEmpty(descriptions))
        {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(uhtTutorialList.getDescriptions());
        }
        else
        {
            subTitle.setVisibility(View.GONE);
        }

        // The title text was already set above; this block adds only its visibility rule.
        if(!TextUtils.isEmpty(uhtTutorialList.getTitle()))
        {
            title.setVisibility(View.VISIBLE);
            title.setText(uhtTutorialList.getTitle());
        }
        else
        {
            title.setVisibility(View.GONE);
        }
        return rootView;
    }
}
