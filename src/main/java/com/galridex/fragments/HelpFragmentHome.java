/*
 * Shows a tracker help card as a fixed-size dialog with a toolbar. The firmware version stored in
 * preferences decides which banner and subheader appear and whether help questions six and seven
 * are shown. Question five is always shown. Tapping the card dismisses the dialog. The toolbar
 * callbacks do nothing.
 */
package com.galridex.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.branoza.GalriDex.R;
import com.galridex.DialogToolbarFragment;
import com.galridex.constants.CommonMethods;

public class HelpFragmentHome extends DialogToolbarFragment implements DialogToolbarFragment.OnToolbarNavigation {

    public CardView parent;

    public static HelpFragmentHome newInstance() {
        return new HelpFragmentHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        parent = view.findViewById(R.id.help_parent);
        ImageView banner = view.findViewById(R.id.banner);
        TextView help_qs_six = view.findViewById(R.id.help_qs_six);
        TextView help_ans_six = view.findViewById(R.id.help_ans_six);
        TextView help_qs_seven = view.findViewById(R.id.help_qs_seven);
        TextView help_ans_seven = view.findViewById(R.id.help_ans_seven);
        TextView tvTrackerHeader = view.findViewById(R.id.tv_trackerHeader);
        TextView tvTrackerDescription = view.findViewById(R.id.tv_trackerDescription);
        TextView help_qs_five = view.findViewById(R.id.help_qs_five);
        TextView help_ans_five = view.findViewById(R.id.help_ans_five);

        // Reads the saved firmware version; the third argument is passed straight to
        // CommonMethods.getPreferences, and the result is cast to String.
        String firmwareversion = (String) CommonMethods.getPreferences(getActivity(), "firmwareVersion", 2);

        // checkBandVersion picks between two banner and subheader pairs; the header text is the
        // same in both branches.
        boolean isInstantTracker = CommonMethods.checkBandVersion(firmwareversion);
        if (isInstantTracker) {
            banner.setImageResource(R.drawable.banner_tracker);
            tvTrackerHeader.setText(getActivity().getResources().getString(R.string.txt_help_header));
            tvTrackerDescription.setText(getActivity().getResources().getString(R.string.txt_help_subHeader));
        } else {
            tvTrackerHeader.setText(getActivity().getResources().getString(R.string.txt_help_header));
            tvTrackerDescription.setText(getActivity().getResources().getString(R.string.txt_help_subHeader_six));
            banner.setImageResource(R.drawable.banner_tracker_six);
        }
        help_qs_five.setVisibility(View.VISIBLE);
        help_ans_five.setVisibility(View.VISIBLE);

        // fwVersion alone decides whether questions six and seven are shown; both questions and
        // their answers are switched together.
        boolean res = CommonMethods.fwVersion(firmwareversion);
        if (res) {
            help_qs_six.setVisibility(View.VISIBLE);
            help_ans_six.setVisibility(View.VISIBLE);
            help_qs_seven.setVisibility(View.VISIBLE);
            help_ans_seven.setVisibility(View.VISIBLE);
        } else {
            help_qs_six.setVisibility(View.GONE);
            help_ans_six.setVisibility(View.GONE);
            help_qs_seven.setVisibility(View.GONE);
            help_ans_seven.setVisibility(View.GONE);
        }

        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(NAVTYPE.NONE, getString(R.string.label_help_with_tracker));
        // The whole card acts as the close control.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is applied in onStart, once the dialog window exists; setting it earlier would
        // have no window to act on.
        int width = getResources().getDimensionPixelSize(R.dimen.width_help_card);
        int height = getResources().getDimensionPixelSize(R.dimen.height_help_card);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be removed here, before the dialog's content is set, because
        // requestWindowFeature fails after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Up navigation does nothing; the dialog closes only through a tap on the card or the usual
     * dialog dismissal.
     */
    @Override
    public void onUpNavigation() {

    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
