/*
 * Opens CameraAndGalleryActivity when the image is tapped, shows the returned picture and passes
 * its file path to the host through PicListener. The result comes back in onActivityResult and is
 * matched by the request code. Next always asks the host to save, whether or not a picture was
 * chosen.
 */
package com.galridex.onboarding.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.onboarding.CameraAndGalleryActivity;

/**
 * Lets the user pick a profile picture through CameraAndGalleryActivity and hands its file path to
 * the host, which saves on Next.
 */
public class PicFragment extends Fragment {
    public static final String TAG = "PicFragment";
    /**
     * Request code sent when the picker is launched; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int PICK_IMAGE = 101;

    private PicListener listener;
    private ImageView ivProfilePic;

    public static Fragment newInstance(Bundle bundle) {
        PicFragment fragment = new PicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PicListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_pic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivProfilePic = (ImageView) view.findViewById(R.id.ivProfilePic);
        Button btnNext = (Button) view.findViewById(R.id.btnNext);
        ivProfilePic.setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), CameraAndGalleryActivity.class), PICK_IMAGE));
        btnNext.setOnClickListener(v -> listener.savePicture(0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, missing data or a missing "imageUrl" extra leaves both the preview and
        // the host unchanged.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("imageUrl") != null) {
            // The picker returns a URI string; the host uploads from its file path.
            Uri uri = Uri.parse(data.getStringExtra("imageUrl"));
            ivProfilePic.setImageURI(uri);
            listener.setImageUrl(uri.getPath(), true);
        }
    }

    public interface PicListener {
        void savePicture(int stagePos);

        void setImageUrl(String imagePath, boolean hasData);
    }
}
