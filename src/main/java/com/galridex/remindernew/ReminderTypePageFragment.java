/*
 * Shows one icon page of the reminder type picker. The model, position and end-point flag come in
 * through the constructor and are copied into the arguments bundle. onCreate rebuilds the fields
 * from that bundle when the page was created without them. onCreateView then shows the icon, hides
 * end-point pages and tags the view with its position.
 */
package com.galridex.remindernew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

/**
 * The page takes its model and flags through its constructor and keeps them in its arguments, from
 * which a page the system recreates (through the no-argument constructor) reads them again.
 */
@SuppressLint("ValidFragment")
public class ReminderTypePageFragment extends Fragment {

    /**
     * Set from the constructor argument, or from getActivity() when the page is rebuilt from its
     * arguments.
     */
    private Context context;
    private ReminderTypeModel coachSelectionModel;
    private int position;
    /**
     * True for the padding pages at either end of the pager, which are laid out but kept
     * invisible.
     */
    private boolean isendpoint;

    /**
     * Used when the system recreates the page; the fields stay empty until onCreate reads them
     * from the arguments.
     */
    public ReminderTypePageFragment() {
    }

    public ReminderTypePageFragment(ReminderTypeModel coachSelectionModel, Context context, int position, boolean isendpoint) {
        this.coachSelectionModel = coachSelectionModel;
        this.position = position;
        this.isendpoint = isendpoint;
        this.context = context;
        Bundle args = new Bundle();
        // Only the name and icon id are saved, so a rebuilt model holds just these two values.
        args.putString("name", coachSelectionModel.getName());
        args.putInt("iconId", coachSelectionModel.getIconId());
        args.putInt("position", position);
        args.putBoolean("isendpoint", isendpoint);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null model means the page came through the no-argument constructor, so every field
        // must come from the arguments.
        if (coachSelectionModel == null) {
            Bundle args = requireArguments();
            coachSelectionModel = new ReminderTypeModel(args.getString("name"), args.getInt("iconId"));
            context = getActivity();
            position = args.getInt("position");
            isendpoint = args.getBoolean("isendpoint");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.reminder_type_pager_layout, container, false);

        try {

            ImageView coachImageView = (ImageView) rootView.findViewById(R.id.coachImage);
            // getDrawable fails for an end-point page if its empty model's icon id is not a valid
            // resource; the catch below then logs it and the view is still returned.
            coachImageView.setImageDrawable(context.getDrawable(coachSelectionModel.getIconId()));

            if (isendpoint) {
                rootView.setVisibility(View.INVISIBLE);
            }
            // The tag is the position as a string, such as "2", so other code can find a page's
            // view by its index.
            rootView.setTag(position+ "");


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return rootView;
    }

}
