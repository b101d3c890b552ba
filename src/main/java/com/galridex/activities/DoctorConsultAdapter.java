/*
 * Feeds a RecyclerView from a shared list of ConsultationList entries, where each entry's type
 * picks one of three rows: a consultation card, a banner image or a loading footer.
 * getItemViewType maps the type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from the entry at the same position. Consultation cards
 * switch their action area by card action code and open the details or rating screen with request
 * code 5000. Banners navigate using the BannerNavigation given through setNavigationData.
 * addLoadingFooter and removeLoadingFooter append and drop a placeholder type-2 entry in the same
 * list, tracked by footerPosition.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.doctor.activity.models.AppointmentHistoryModel;
import com.galridex.models.BannerNavigation;
import com.galridex.models.ConsultationList;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class DoctorConsultAdapter extends RecyclerView.Adapter {
    /**
     * Index of the loading footer entry in mData, or -1 when none is present; addLoadingFooter
     * sets it and removeLoadingFooter resets it.
     */
    public int footerPosition = -1;
    /**
     * Raw list of ConsultationList entries; the constructor stores the caller's reference, so the
     * caller, the footer methods and the adapter all work on the same list.
     */
    public final ArrayList mData;
    public final Context mContext;
    /**
     * Navigation target for banner taps; it stays null until setNavigationData is called, and the
     * banner click checks for that.
     */
    public BannerNavigation bannerNavigation;

    public DoctorConsultAdapter(ArrayList data, Context aContext, DoctorConsultListener consultListener) {
        mData = data;
        mContext = aContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks a footer and 1 a banner; any other type, including 0, falls through to the
        // consultation card type 0, so an entry of type 3 is drawn as a consultation card.
        if(((ConsultationList)mData.get(position)).getType() == 2){
            return 2;
        } else if(((ConsultationList)mData.get(position)).getType() == 1){
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_vertical, parent, false);
            return new DoctorFooterViewHolder(v);
        }else if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_doctor_consult, parent, false);
            return new DoctorConsultViewHolder(view);
        }else if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_doctor_banner, parent, false);
            return new DoctorBannerViewHolder(view);
        }
        return null;
    }

    public void setNavigationData(BannerNavigation navigationData){
        this.bannerNavigation = navigationData;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Every row, footer included, is backed by a ConsultationList entry, so the cast is done
        // once before branching on the view type.
        final ConsultationList consultationList = (ConsultationList) mData.get(position);
        if(holder.getItemViewType() == 2) {
            DoctorFooterViewHolder footerHolder = (DoctorFooterViewHolder) holder;
        } else if(holder.getItemViewType() == 0) {
            DoctorConsultViewHolder consultHolder = (DoctorConsultViewHolder) holder;


            // Only the final position shows the bottom spacer. With ten cards the card at index 9
            // shows it, but once addLoadingFooter appends a footer the size is 11, so that card
            // hides it if it is bound while the footer is present.
            if((mData.size()-1)==position) {
                ((DoctorConsultViewHolder) holder).bottomView.setVisibility(View.VISIBLE);
            }else {
                ((DoctorConsultViewHolder) holder).bottomView.setVisibility(View.GONE);
            }

            ((DoctorConsultViewHolder) holder).bookedFor.setText(consultationList.getBookedFor());
            ((DoctorConsultViewHolder) holder).bookedBy.setText(consultationList.getBookedBy());
            ((DoctorConsultViewHolder) holder).displayDate.setText(consultationList.getDisplayDate());
            ((DoctorConsultViewHolder) holder).displayDateText.setText(consultationList.getDisplayDateText());
            ((DoctorConsultViewHolder) holder).drName.setText(consultationList.getDrName());
            ((DoctorConsultViewHolder) holder).drDescription.setText(consultationList.getDrDescription());
            ((DoctorConsultViewHolder) holder).reason.setText(consultationList.getReason());
            // Both images are loaded with the application context rather than the activity.
            ImagesUtils.getCircularImage(mContext.getApplicationContext(),consultationList.getUserImage(),((DoctorConsultViewHolder) holder).ivUserImage);
            ImagesUtils.getCircularImage(mContext.getApplicationContext(),consultationList.getDrImage(),((DoctorConsultViewHolder) holder).doctorImageView);

            // Card action 1 shows the upcoming marker; INVISIBLE rather than GONE keeps its space
            // in the layout for every other code.
            if((consultationList.getCardAction()) == 1) {
                ((DoctorConsultViewHolder) holder).upcomingImageView.setVisibility(View.VISIBLE);
            } else {
                ((DoctorConsultViewHolder) holder).upcomingImageView.setVisibility(View.INVISIBLE);
            }

            // A calling type matching CALLING_TYPE_VIDEO, ignoring case, gets the video icon;
            // every other value gets the phone icon.
            if(consultationList.getCallingType().equalsIgnoreCase(CommonEnviornment.CALLING_TYPE_VIDEO)) {
                ((DoctorConsultViewHolder) holder).callImageView.setImageResource(R.drawable.video_icon);
            } else {
                ((DoctorConsultViewHolder) holder).callImageView.setImageResource(R.drawable.phone_icon);
            }
            // At most one action area is shown: code 4 shows the rate prompt, code 5 the rated
            // block, and code 1 or any other value hides all three. All three areas get the same
            // card action text further down, so visibility alone decides which text appears.
            if((consultationList.getCardAction()) == 1){
                ((DoctorConsultViewHolder) holder).ratedLayout.setVisibility(View.GONE);
                ((DoctorConsultViewHolder) holder).rateYourLayout.setVisibility(View.GONE);
                ((DoctorConsultViewHolder) holder).upcomingLayout.setVisibility(View.GONE);

            } else if((consultationList.getCardAction()) == 4){
                ((DoctorConsultViewHolder) holder).rateYourLayout.setVisibility(View.VISIBLE);
                ((DoctorConsultViewHolder) holder).ratedLayout.setVisibility(View.GONE);
                ((DoctorConsultViewHolder) holder).upcomingLayout.setVisibility(View.GONE);

                ((DoctorConsultViewHolder) holder).rateYourLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The rating screen opens only when a network connection is available;
                        // otherwise a toast reports the lack of one.
                        if (CommonMethods.isNetworkAvailable(mContext)){
                            // This shared static flag is cleared before the rating screen is
                            // launched.
                            CommonEnviornment.FROM_DOCTOR_FLAG="";
                            // Only the doctor name, appointment id and doctor image are copied
                            // into the model passed as the DATA extra, along with rating type 3.
                            AppointmentHistoryModel historyModel=new AppointmentHistoryModel();
                            historyModel.setDrName(consultationList.getDrName());
                            historyModel.setAppointmentId(consultationList.getAppointmentId());
                            historyModel.setDrImage(consultationList.getDrImage());

                            // The result comes back to the hosting activity with request code
                            // 5000, and the cast below means mContext must be an Activity for this
                            // tap.
                            Intent intent=new Intent(mContext,RatingFeedbackActivity.class);
                            intent.putExtra("DATA",historyModel);
                            intent.putExtra("key_rating_type",3);
                            ((Activity)mContext).startActivityForResult(intent,5000);
                        } else {
                            CommonMethods.timeToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    }
                });

            } else if((consultationList.getCardAction()) == 5){
                ((DoctorConsultViewHolder) holder).ratedLayout.setVisibility(View.VISIBLE);
                ((DoctorConsultViewHolder) holder).rateYourLayout.setVisibility(View.GONE);
                ((DoctorConsultViewHolder) holder).upcomingLayout.setVisibility(View.GONE);
            } else {
                ((DoctorConsultViewHolder) holder).ratedLayout.setVisibility(View.GONE);
                ((DoctorConsultViewHolder) holder).rateYourLayout.setVisibility(View.GONE);
                ((DoctorConsultViewHolder) holder).upcomingLayout.setVisibility(View.GONE);
            }

            // The rating string is parsed as a float and applied only when it is not null.
            if(consultationList.getRating()!=null){
                ((DoctorConsultViewHolder) holder).ratingBar.setRating(Float.parseFloat(consultationList.getRating()));
            }

            ((DoctorConsultViewHolder) holder).upcomingText.setText(consultationList.getCardActionText());
            ((DoctorConsultViewHolder) holder).rateYourText.setText(consultationList.getCardActionText());
            ((DoctorConsultViewHolder) holder).ratedText.setText(consultationList.getCardActionText());


            ((DoctorConsultViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole entry is passed as the consultationListItem extra, which putExtra
                    // accepts only for a Serializable or Parcelable type. The cast below means
                    // this tap requires the adapter to be hosted by DoctorConsultActivity.
                    Intent int_details = new Intent(mContext,DoctorConsultationDetailsActivity.class);
                    int_details.putExtra("consultationListItem",consultationList);
                    ((DoctorConsultActivity)mContext).startActivityForResult(int_details,5000);
                }
            });
        }else if(holder.getItemViewType() == 1) {
            DoctorBannerViewHolder bannerHolder = (DoctorBannerViewHolder) holder;
            // Banner entries use the user image field as the source of the banner picture.
            ImagesUtils.getImage(mContext.getApplicationContext(),consultationList.getUserImage(),((DoctorBannerViewHolder) holder).banner);

            bannerHolder.banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap navigates only when navigation data is set and its type equals "3",
                    // ignoring case. FSN and FSSN are parsed as integers, so they must hold
                    // numeric text, and FAI is passed in two argument positions.
                    if(null!=bannerNavigation && null != bannerNavigation.getNavigationType() && bannerNavigation.getNavigationType().equalsIgnoreCase("3")) {
                        AppNavigation.getAppNavigationScreen(mContext,
                                true, Integer.parseInt(bannerNavigation.getFSN()),
                                Integer.parseInt(bannerNavigation.getFSSN()),
                                "",
                                bannerNavigation.getFAI(),
                                false, bannerNavigation.getFAI());
                    }
                }
            });
        }

    }

    /**
     * Holds no views; the footer layout is shown as inflated and onBindViewHolder sets nothing on
     * it.
     */
    public class DoctorFooterViewHolder extends RecyclerView.ViewHolder {

        public DoctorFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /******
     * Footer View methods
     **********/
    public void addLoadingFooter() {
        // The footer goes at the current end, so with 10 entries footerPosition becomes 10 and the
        // size becomes 11. Neither footer method notifies the adapter, so the RecyclerView sees
        // the change only when the caller notifies it.
        footerPosition = mData.size();
        ConsultationList footer = new ConsultationList();
        footer.setType(2);
        mData.add(footer);
    }

    public void removeLoadingFooter() {
        // Returns at once when no footer was recorded.
        if (footerPosition == -1)
            return;
        // The size check skips removal when the list has shrunk to the recorded index or below;
        // footerPosition is reset to -1 either way.
        if (mData.size() > footerPosition) {
            mData.remove(footerPosition);
        }
        footerPosition = -1;
    }


    /**
     * Looks up every card view once when the holder is created, so binding only sets values on
     * these fields.
     */
    public class DoctorConsultViewHolder extends RecyclerView.ViewHolder {
        public final ImageView upcomingImageView;
        public final LinearLayout rootView;
        public final TextView bookedFor;
        public final TextView bookedBy;
        public final TextView displayDate;
        public final TextView displayDateText;
        public final TextView drName;
        public final TextView drDescription;
        public final TextView reason;
        public final View bottomView;
        public final ImageView ivUserImage;
        public final ImageView doctorImageView;
        public final ImageView callImageView;
        public final TextView rateYourText;
        public final LinearLayout rateYourLayout;
        public final TextView ratedText;
        public final LinearLayout ratedLayout;
        public final TextView upcomingText;
        public final LinearLayout upcomingLayout;
        public final RatingBar ratingBar;

        public DoctorConsultViewHolder(View itemView) {
            super(itemView);
            upcomingImageView = itemView.findViewById(R.id.upcomingImageView);
            rootView = itemView.findViewById(R.id.rootView);
            bookedFor = itemView.findViewById(R.id.bookedFor);
            bookedBy = itemView.findViewById(R.id.bookedBy);
            displayDate = itemView.findViewById(R.id.displayDate);
            displayDateText = itemView.findViewById(R.id.displayDateText);
            drName = itemView.findViewById(R.id.drName);
            drDescription = itemView.findViewById(R.id.drDescription);
            reason = itemView.findViewById(R.id.reason);
            bottomView = itemView.findViewById(R.id.bottomView);
            ivUserImage = itemView.findViewById(R.id.ivUserImage);
            doctorImageView = itemView.findViewById(R.id.doctorImageView);
            callImageView = itemView.findViewById(R.id.callImageView);
            rateYourText = itemView.findViewById(R.id.rateYourText);
            rateYourLayout = itemView.findViewById(R.id.rateYourLayout);
            ratedText = itemView.findViewById(R.id.ratedText);
            ratedLayout = itemView.findViewById(R.id.ratedLayout);
            upcomingText = itemView.findViewById(R.id.upcomingText);
            upcomingLayout = itemView.findViewById(R.id.upcomingLayout);
            ratingBar = itemView.findViewById(R.id.ratingBar);

        }
    }

    /**
     * Holds the single image view used by banner rows, which is also the view that receives banner
     * taps.
     */
    public class DoctorBannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView banner;
        public DoctorBannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }
    }

    public interface DoctorConsultListener{
    }

}
