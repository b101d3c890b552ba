/*
 * Lets the user choose who a lab test is for, as the first step before the details form.
 * onCreateView shows the three choices and appends the user's first name to the "you" label. A
 * single shared listener copies every extra from the host activity's intent, adds "profile_type"
 * ("self", "family" or "other") based on the tapped view, and starts
 * ThyrocareProfileDetailsActivity for a result. That details screen reads the same forwarded
 * extras, such as the package name and cart values, when it builds the booking.
 */
package com.galridex.doctor.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.models.ProfileData;

public class ThyrocareSelectProfileActivityFragment extends Fragment {

    /**
     * One listener serves all three rows and tells them apart by view id; a view with any other id
     * still launches the details screen, but without "profile_type".
     */
    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent thyrocareProfileDetailsIntent = new Intent(ThyrocareSelectProfileActivityFragment.this.getActivity(), ThyrocareProfileDetailsActivity.class);
            // Copying every extra forwards the package, offer code and cart values that the
            // details form later reads, so they must already be present on this activity's intent.
            thyrocareProfileDetailsIntent.putExtras(getActivity().getIntent().getExtras());

            int id = v.getId();
            if (id == R.id.llYou) {
                thyrocareProfileDetailsIntent.putExtra("profile_type", "self");
            } else if (id == R.id.llFamily) {
                thyrocareProfileDetailsIntent.putExtra("profile_type", "family");
            } else if (id == R.id.llOthers) {
                thyrocareProfileDetailsIntent.putExtra("profile_type", "other");
            }

            // The request is started on the activity, so result 1001 arrives in the activity's
            // onActivityResult and not in this fragment.
            getActivity().startActivityForResult(thyrocareProfileDetailsIntent, 1001);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thyrocare_select_profile, container, false);
        LinearLayout llYou = (LinearLayout) v.findViewById(R.id.llYou);
        LinearLayout llFamily = (LinearLayout) v.findViewById(R.id.llFamily);
        LinearLayout llOthers = (LinearLayout) v.findViewById(R.id.llOthers);
        TextView tvYou = (TextView) v.findViewById(R.id.tvYou);
        // The user's first name is appended to the label, which gives " (first name) " after the
        // layout's text.
        tvYou.append(" (" + ProfileData.getFirstName(getActivity()) + ") ");

        ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        llYou.setOnClickListener(onClickListener);
        llFamily.setOnClickListener(onClickListener);
        llOthers.setOnClickListener(onClickListener);

        return v;
    }
}
