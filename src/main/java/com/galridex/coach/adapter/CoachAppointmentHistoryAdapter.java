/*
 * Shows each coach appointment as a card and wires the card's actions. getView binds a model's
 * call type, name, reason, date, rating and image, then uses the model's card action code to
 * choose which of the cancel, reschedule and rating controls are visible. Taps open the
 * consultation, rating or rebooking screens through startActivityForResult with request code 1000
 * on the hosting CoachAppointmentHistory, so the Context given to the constructor must be that
 * activity. Cancelling asks for confirmation, sends a CANCEL_APPOINTMENT request, and on a 200
 * response calls UpDateUI on the same activity to refresh the list.
 */
package com.galridex.coach.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.activities.CoachProfile;
import com.galridex.activities.RatingFeedbackActivity;
import com.galridex.coach.activity.CoachAppointmentHistory;
import com.galridex.coach.activity.CoachConsultationActivity;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.activity.models.AppointmentHistoryModel;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.CoachIntroCallActivity;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class CoachAppointmentHistoryAdapter extends BaseAdapter {
    public static class ViewHolder {
        public RelativeLayout relativeLayout;
        public ImageView recent_iv_doctor, coachImageView;
        public RelativeLayout recentPlayerWrapper;
        public TextView recent_tv_bookAn, recent_tv_doctor, tv_time, tv_description, tv_rateYourSession, recent_tv_reschedule, recent_tv_cancel;
        public RatingBar rating_coach;
        public LinearLayout rateYourSession, RecentRatingLayout;
    }

    /**
     * Held by reference, not copied; every click listener reads it again by row index at tap time,
     * so changes the caller makes to this list show up in later taps.
     */
    public final ArrayList<AppointmentHistoryModel> recentLogModels;
    public final String TAG = "CoachAppointmentHistoryAdapter";
    public final Context activity;

    public CoachAppointmentHistoryAdapter(Context activity, ArrayList<AppointmentHistoryModel> doctorModels) {
        this.activity = activity;
        recentLogModels = doctorModels;
    }

    public int getCount() {
        return recentLogModels.size();
    }

    public AppointmentHistoryModel getItem(int i) {
        return recentLogModels.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Each call rebinds all listeners as well as the data, so the listeners a recycled card held
     * for its previous index are replaced.
     */
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views are looked up once per inflated card and kept in a ViewHolder stored as the view
        // tag; recycled cards reuse it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cardview_recent_appointment, null);
            holder = new ViewHolder();
            holder.recent_tv_bookAn = convertView.findViewById(R.id.recent_tv_bookAn);
            holder.tv_description = convertView.findViewById(R.id.recent_tv_description);
            holder.relativeLayout = convertView.findViewById(R.id.recentAppointment);
            holder.tv_time = convertView.findViewById(R.id.recent_tv_time);
            holder.recent_tv_doctor = convertView.findViewById(R.id.recent_tv_doctor);
            holder.tv_rateYourSession = convertView.findViewById(R.id.tv_rateYourSession);
            holder.rating_coach = convertView.findViewById(R.id.rating_coach);
            holder.rateYourSession = convertView.findViewById(R.id.rateYourSession);
            holder.coachImageView = convertView.findViewById(R.id.coachImageView);
            holder.RecentRatingLayout = convertView.findViewById(R.id.RecentRatingLayout);
            holder.recent_tv_reschedule = convertView.findViewById(R.id.recent_tv_reschedule);
            holder.recent_tv_cancel = convertView.findViewById(R.id.recent_tv_cancel);
            holder.recent_iv_doctor = (ImageView) convertView.findViewById(R.id.recent_iv_doctor);
            // The default coach icon is set only at inflation, since nothing later in getView
            // changes this image view.
            holder.recent_iv_doctor.setImageResource(R.drawable.cardcoach);

            holder.recentPlayerWrapper = convertView.findViewById(R.id.recentPlayerWrapper);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.coachImageView.setVisibility(View.VISIBLE);
        final AppointmentHistoryModel doctorModel = recentLogModels.get(i);

        // The call type is upper-cased and suffixed, so a call type of "video" shows as "VIDEO
        // CALL"; the same title is passed to the consultation screen on tap.
        holder.recent_tv_bookAn.setText(recentLogModels.get(i).getCallType().toUpperCase() + " CALL");
        holder.recent_tv_doctor.setText(doctorModel.getName());
        holder.tv_description.setText(doctorModel.getAppointmentReason());

        // The booked-for wrapper is shown only when getBookedFor is neither null nor empty.
        if (TextUtils.isEmpty(doctorModel.getBookedFor())) {
            holder.recentPlayerWrapper.setVisibility(View.GONE);
        } else {
            holder.recentPlayerWrapper.setVisibility(View.VISIBLE);
        }

        // Linkify works on the text already in the view, so it must run after the reason is set;
        // Linkify.ALL makes web addresses, emails, phone numbers and map addresses tappable.
        Linkify.addLinks(holder.tv_description, Linkify.ALL);
        // The rating arrives as a string and is parsed to a float, so "4.5" gives four and a half
        // stars.
        holder.rating_coach.setRating(Float.parseFloat(doctorModel.getRating()));

        //Action types - 0- upcoming / offline , 1- only cancel  , 2 only reschdule , 3 both canel and reschedule, 4 submit feedback, 5- coach rating
        if (recentLogModels.get(i).getCardAction() == 4) {
            // Code 4: the rating area shows the "rate your session" label with no stars, and the
            // cancel/reschedule row is hidden.
            holder.RecentRatingLayout.setVisibility(View.GONE);
            holder.rateYourSession.setVisibility(View.VISIBLE);
            holder.tv_rateYourSession.setVisibility(View.VISIBLE);
            holder.tv_rateYourSession.setText(activity.getResources().getString(R.string.cardview_rate_your_session));
            holder.rating_coach.setVisibility(View.GONE);
        } else if (recentLogModels.get(i).getCardAction() == 5) {
            // Code 5: the same rating area, but with the "your rating" label and the star bar
            // visible with the parsed rating.
            holder.tv_rateYourSession.setVisibility(View.VISIBLE);
            holder.RecentRatingLayout.setVisibility(View.GONE);
            holder.tv_rateYourSession.setText(activity.getResources().getString(R.string.cardview_your_rating));
            holder.rateYourSession.setVisibility(View.VISIBLE);
            holder.rating_coach.setVisibility(View.VISIBLE);

        } else if (recentLogModels.get(i).getCardAction() == 3) {
            // Code 3 shows both cancel and reschedule and hides the rating area.
            holder.RecentRatingLayout.setVisibility(View.VISIBLE);
            holder.recent_tv_cancel.setVisibility(View.VISIBLE);
            holder.recent_tv_reschedule.setVisibility(View.VISIBLE);
            holder.rateYourSession.setVisibility(View.GONE);
        } else if (recentLogModels.get(i).getCardAction() == 2) {
            // Code 2 shows reschedule only; cancel is removed with GONE.
            holder.RecentRatingLayout.setVisibility(View.VISIBLE);
            holder.recent_tv_reschedule.setVisibility(View.VISIBLE);
            holder.recent_tv_cancel.setVisibility(View.GONE);
            holder.rateYourSession.setVisibility(View.GONE);
        } else if (recentLogModels.get(i).getCardAction() == 1) {
            // Code 1 shows cancel only; reschedule is INVISIBLE rather than GONE, so it still
            // takes its space in the row.
            holder.RecentRatingLayout.setVisibility(View.VISIBLE);
            holder.recent_tv_cancel.setVisibility(View.VISIBLE);
            holder.rateYourSession.setVisibility(View.GONE);
            holder.recent_tv_reschedule.setVisibility(View.INVISIBLE);
        } else if (recentLogModels.get(i).getCardAction() == 0) {
            // Code 0 hides both the action row and the rating area; any other code changes none of
            // these views, so a recycled card keeps what its previous row set.
            holder.RecentRatingLayout.setVisibility(View.GONE);
            holder.rateYourSession.setVisibility(View.GONE);
        }

        // A failure while setting the date or loading the circular image is logged and the rest of
        // the binding still runs.
        try {
            holder.tv_time.setText(doctorModel.getDisplayDate());
            ImagesUtils.getCircularImage(activity.getApplicationContext(), doctorModel.getImage(), holder.coachImageView);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }



        // Tapping the card opens CoachConsultationActivity with the whole model cast to
        // Serializable under the "DATA" extra.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (recentLogModels.size() > 0) {
                    Intent intent = new Intent(activity, CoachConsultationActivity.class);
                    intent.putExtra("DATA", (Serializable) recentLogModels.get(i));
                    intent.putExtra("title", recentLogModels.get(i).getCallType().toUpperCase() + " CALL");
                    ((CoachAppointmentHistory) activity).startActivityForResult(intent, 1000);
                }
            }
        });

        holder.rateYourSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating screen opens only when the stored rating string equals "0" and the
                // network is available; otherwise the tap does nothing.
                if (recentLogModels.size() > 0 && recentLogModels.get(i).getRating().equalsIgnoreCase("0") && CommonMethods.isNetworkAvailable(activity)) {
                    // Records this adapter's name in the static CommonEnviornment.FROM_COACH_FLAG
                    // before the rating screen starts.
                    CommonEnviornment.FROM_COACH_FLAG = "CoachAppointmentHistoryAdapter";
                    Intent ratingIntent = new Intent(activity, RatingFeedbackActivity.class);
                    ratingIntent.putExtra("key_rating_type", 2);
                    ratingIntent.putExtra("DATA", (Serializable) recentLogModels.get(i));

                    ((CoachAppointmentHistory) activity).startActivityForResult(ratingIntent, 1000);
                }
            }
        });


        holder.recent_tv_reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recentLogModels.size() > 0) {
                    Intent intent = new Intent(activity, CoachIntroCallActivity.class);
                    // Reschedule opens CoachIntroCallActivity with this appointment's id as
                    // previousAppointmentId, flagged as a coach call and not an intro call.
                    intent.putExtra("previousAppointmentId", recentLogModels.get(i).getAppointmentId());
                    intent.putExtra("isCoachCall", true);
                    intent.putExtra("isIntroCall", false);
                    ((CoachAppointmentHistory) activity).startActivityForResult(intent, 1000);
                }
            }
        });

        holder.recent_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recentLogModels.size() > 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    // The confirmation text depends on ProfileData.isADHDUser, naming a Digital
                    // companion call or a Coach call.
                    if (ProfileData.isADHDUser(activity))
                        builder.setMessage("Are you sure you want to cancel the Digital companion call?");
                    else
                        builder.setMessage("Are you sure you want to cancel the Coach call?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The network is checked only after the user confirms; without it a
                            // toast is shown and no request is sent.
                            if (CommonMethods.isNetworkAvailable(activity)) {
                                final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(activity, activity.getResources().getString(R.string.MSG_PLEASE_WAIT));
                                pleaseWaitDialog.show();
                                // The request body starts from NetworkManager's query map and adds
                                // the coach id from shared preferences and this appointment's id.
                                Map<String, Object> body = NetworkManager.getInstance().getRequestQueryMap();
                                body.put("galridexCoachId", CommonSharedPreferences.getCoachId(activity));
                                body.put("appointmentId", recentLogModels.get(i).getAppointmentId());
                                NetworkManager.getInstance().request(activity.getApplicationContext(), body, REQUEST.CANCEL_APPOINTMENT, new NetworkManager.RequestCallback() {
                                    @Override
                                    public void onSuccess(REQUEST request, Response response) {
                                        // The broadcast is sent and the wait dialog closed before
                                        // the response code is read, so both happen even when the
                                        // server answers with an error code.
                                        if (activity != null) {
                                            Intent intent = new Intent();
                                            intent.setAction("broadcast_update_hud");
                                            activity.sendBroadcast(intent);
                                            pleaseWaitDialog.dismiss();
                                        }
                                        // An exception while reading the body, such as a null
                                        // body, is caught and logged, and no toast is shown.
                                        BaseResponse baseResponse = (BaseResponse) response.body();
                                        try {
                                            // Only code 200 refreshes the host list through
                                            // UpDateUI and sets the card log flag; any other code
                                            // shows an "Error" toast.
                                            if (baseResponse.getCode() == 200) {
                                                ((CoachAppointmentHistory) activity).UpDateUI();
                                                // flag that refreshes the coach card
                                                CardCommon.setLogFlag(activity, 262144);
                                            } else {
                                                CommonMethods.timeToast(activity, "Error");
                                            }
                                        } catch (Exception e) {
                                            CommonMethods.printStackTrace(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(REQUEST request, Response response) {
                                        // On failure only the wait dialog is closed; no message is
                                        // shown and the list is not refreshed.
                                        if (activity != null) {
                                            pleaseWaitDialog.dismiss();
                                        }
                                    }
                                });

                            } else {
                                CommonMethods.timeToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
                            }
                        }

                    });
                    // Choosing NO only closes the dialog; no request is sent.
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();


                }
            }
        });

        // Tapping the coach image opens CoachProfile when CommonMethods.isOfflineCoachProfile
        // returns true, and otherwise shows the no-internet toast.
        holder.coachImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isOfflineCoachProfile(activity)) {
                    Intent intent = new Intent(activity, CoachProfile.class);
                    intent.putExtra("fromCoachDashboard","fromCoachDashboard");
                    activity.startActivity(intent);
                }
                else{
                    CommonMethods.timeToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
                }
            }
        });

        return convertView;
    }
}
