/*
 * Toolbar dialog that shows one doctor's profile from a DoctorProfileModel given at construction.
 * It shows the name, tagline, about text, photo, rating and newline-joined lists of specialities
 * and certifications. onCreateView fills every view from the model and hides sections with no
 * data, onViewCreated adds a back-style toolbar, and the up action dismisses the dialog. The
 * no-argument constructor, used when the system re-creates the fragment, leaves the model and
 * context null, and onCreate closes the dialog in that case.
 */
package com.galridex.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.DialogToolbarFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.doctor.activity.models.DoctorProfileModel;
import com.galridex.utils.ImagesUtils;

public class DoctorProfile extends DialogToolbarFragment implements DialogToolbarFragment.OnToolbarNavigation {
    /**
     * Both fields are fixed at construction and read in onCreateView, which needs them non-null.
     */
    public final Context context;
    public final DoctorProfileModel appointmentHistoryModel;
    /**
     * Held as a field rather than a local because UpdateRateText writes to it.
     */
    public TextView coachRatingText;

    public DoctorProfile() {
        this(null, null);
    }

    public DoctorProfile(Context context, DoctorProfileModel appointmentHistoryModel) {
        this.context = context;
        this.appointmentHistoryModel = appointmentHistoryModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_doctor_profile, container, false);
        TextView doctorName = (TextView) view.findViewById(R.id.doctorName);
        TextView coachHeadline = (TextView) view.findViewById(R.id.coachHeadline);
        ImageView coachProfileImage = (ImageView) view.findViewById(R.id.coach_profile_image);
        RatingBar coachRatingBar = (RatingBar) view.findViewById(R.id.coachRatingBar);
        coachRatingText = (TextView) view.findViewById(R.id.coachRatingText);
        TextView descAboutMe = (TextView) view.findViewById(R.id.descAboutMe);
        TextView descSpecialities = (TextView) view.findViewById(R.id.descSpecialities);
        TextView titleSpecialities = (TextView) view.findViewById(R.id.descSpecialities);
        TextView descCertification = (TextView) view.findViewById(R.id.descCertification);
        TextView descReviews = (TextView) view.findViewById(R.id.descReviews);
        TextView titleReviews = (TextView) view.findViewById(R.id.titleReviews);
        TextView titleCertifications = (TextView) view.findViewById(R.id.titleCertification);
        TextView titlenoSpecialities = (TextView) view.findViewById(R.id.titleSpecialities);
        // The reviews section is always hidden.
        titleReviews.setVisibility(View.GONE);
        descReviews.setVisibility(View.GONE);

        doctorName.setText(appointmentHistoryModel.getDrName());
        coachHeadline.setText(appointmentHistoryModel.getTagLine());
        descAboutMe.setText(appointmentHistoryModel.getAboutMe());

        // A null or empty list hides both the list text and its heading.
        if (appointmentHistoryModel.getSpecialitiesModels() != null && appointmentHistoryModel.getSpecialitiesModels().size() != 0) {
            String Specialities = "";
            // Joins titles with newlines: for titles A and B the text becomes "A", then "A\nB".
            // While the joined text is still empty, the next title replaces it instead of being
            // appended, so empty leading titles add no blank line. The text is set on each pass,
            // so the last pass holds the full list.
            for (int i = 0; i < appointmentHistoryModel.getSpecialitiesModels().size(); i++) {
                if (Specialities.equalsIgnoreCase(""))
                    Specialities = appointmentHistoryModel.getSpecialitiesModels().get(i).getTitle();
                else
                    Specialities = Specialities + "\n" + appointmentHistoryModel.getSpecialitiesModels().get(i).getTitle();
                descSpecialities.setText(Specialities);
            }
        } else {
            descSpecialities.setVisibility(View.GONE);
            titlenoSpecialities.setVisibility(View.GONE);
        }

        // Same join as for specialities, applied to certification titles.
        if (appointmentHistoryModel.getCertificationsModels() != null && appointmentHistoryModel.getCertificationsModels().size() != 0) {
            String Certification = "";
            for (int i = 0; i < appointmentHistoryModel.getCertificationsModels().size(); i++) {
                if (Certification.equalsIgnoreCase(""))
                    Certification = appointmentHistoryModel.getCertificationsModels().get(i).getTitle();
                else
                    Certification = Certification + "\n" + appointmentHistoryModel.getCertificationsModels().get(i).getTitle();
                descCertification.setText(Certification);
            }
        } else {
            descCertification.setVisibility(View.GONE);
            titleCertifications.setVisibility(View.GONE);
        }


        // Uses the application context of the constructor's context to load the photo into the
        // image view as a circle.
        ImagesUtils.getCircularImage(context.getApplicationContext(), appointmentHistoryModel.getDrImage(), coachProfileImage);

        // A null rating or the exact text "0" hides the stars and rating text; any other value
        // must parse as a float.
        if (appointmentHistoryModel.getRating() != null && !appointmentHistoryModel.getRating().equalsIgnoreCase("0")) {
            coachRatingBar.setVisibility(View.VISIBLE);
            coachRatingText.setVisibility(View.VISIBLE);
            coachRatingBar.setRating(Float.parseFloat(appointmentHistoryModel.getRating()));
            // UpdateRateText sets a word for whole ratings, but the next line then replaces that
            // text with the number from CommonMethods.getRating.
            UpdateRateText(Float.parseFloat(appointmentHistoryModel.getRating()));
            coachRatingText.setText("" + CommonMethods.getRating(appointmentHistoryModel.getRating(), 1));
        } else {
            coachRatingBar.setVisibility(View.GONE);
            coachRatingText.setVisibility(View.GONE);
        }

        // Sets the dialog window width to match its parent in the window's attributes object.
        getDialog().getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment for the toolbar callbacks; of those, only onUpNavigation acts.
        setToolbar(NAVTYPE.BACK, getString(R.string.label_doctor_profile));
        setNavigationListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Recreated by the system, the dialog has no profile to show, so it closes.
        if (appointmentHistoryModel == null)
            dismiss();
    }

    @Override
    public void onClick(View v) {

    }
    public final void UpdateRateText(Float rating) {
        // Float's string form is matched, so 4f gives "4.0" and shows "Good", while 4.5f matches
        // no case and leaves the text unchanged.
        switch ("" + rating) {
            case "1.0":
                coachRatingText.setText("Poor");
                break;
            case "2.0":
                coachRatingText.setText("Fair ");
                break;
            case "3.0":
                coachRatingText.setText("Average");
                break;
            case "4.0":
                coachRatingText.setText("Good");
                break;
            case "5.0":
                coachRatingText.setText("Excellent");
                break;
            default:
                break;
        }
    }
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater menuInflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        // The toolbar's back arrow closes the dialog.
        dismiss();
    }
}
