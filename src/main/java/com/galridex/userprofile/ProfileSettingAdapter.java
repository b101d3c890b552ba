/*
 * Binds a list of ProfileSettingModel entries to rows of a settings RecyclerView, each with an
 * icon, a label, an optional count badge, an optional update label, a notification toggle and a
 * spinning status icon. The toggle state comes from a stored preference read once in the
 * constructor and is then held in isNotification, which the toggle's listener keeps current. The
 * toggle is shown only on the push-notification row when the user check in ProfileData passes;
 * there it writes the choice back to preferences and sends it through
 * CommonMethods.notificationSettings. Every other row forwards a tap to the listener with the
 * row's id. An AppSetting passed to setIAmCorporate can replace the icon of the row whose text
 * matches its title.
 */
package com.galridex.userprofile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AppSetting;
import com.galridex.models.ProfileData;
import com.galridex.models.ProfileSettingModel;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class ProfileSettingAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to ProfileSettingModel at bind time, so an element of any
     * other type throws ClassCastException when its row is shown.
     */
    public ArrayList mArrayList;
    public ProfileSettingListener mListener;
    public Context mContext;
    /**
     * Shared by all rows: it is read once from preferences and later changed only by the toggle
     * listener, so rows bound later show the latest choice.
     */
    public boolean isNotification;
    /**
     * While this is null, every row uses the image resource from its model.
     */
    public AppSetting iAmCorporate = null;

    public ProfileSettingAdapter(ArrayList mArrayList, ProfileSettingListener listener, Context context) {
        this.mArrayList = mArrayList;
        mListener = listener;
        mContext = context;
        // The result is cast to boolean and unboxed, so the stored value must be a Boolean; a null
        // result would throw on unboxing.
        isNotification = (boolean) CommonMethods.getPreferences(mContext,"key_push_notifications_on",0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.profile_setting_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The model is looked up by the holder's current adapter position rather than by the
        // position argument.
        int pos = holder.getAdapterPosition();
        final ProfileSettingModel model = (ProfileSettingModel) mArrayList.get(pos);
        final ViewHolder viewHolder = (ViewHolder) holder;

        // The remote icon is used only when all three checks pass; for example, a title of
        // "Corporate" matches a row labelled "corporate", since the comparison ignores case. The
        // row text must be non-null.
        if(iAmCorporate!=null && !TextUtils.isEmpty(iAmCorporate.getIcon()) && model.getText().equalsIgnoreCase(iAmCorporate.getTitle())){
            ImagesUtils.getImage(mContext,iAmCorporate.getIcon(),viewHolder.imageView);
        }else {
            viewHolder.imageView.setImageResource(model.getImages());
        }
        viewHolder.textView.setText(model.getText());
        // The tag keeps the model text even on the update row, where the visible text is replaced
        // below.
        viewHolder.textView.setTag(model.getText());

        // A count of 3 shows "3"; zero or a negative count hides the badge with INVISIBLE, so the
        // row keeps its layout space.
        if(model.getCount() > 0){
            viewHolder.txtSupportCount.setText(model.getCount()+"");
            viewHolder.txtSupportCount.setVisibility(View.VISIBLE);
        }else {
            viewHolder.txtSupportCount.setVisibility(View.INVISIBLE);
        }

        // The switch is only ever set to checked here, and only while notifications are on; the
        // old listener is taken off first so that this does not count as the user's toggle.
        viewHolder.switchNotification.setOnCheckedChangeListener(null);
        if(isNotification){
            viewHolder.switchNotification.setChecked(isNotification);
        }

        if(ProfileSetting.UPDATE_AVALIABLE.equalsIgnoreCase(model.getText())){
            // On the update row the label becomes "V" followed by the app's version name.
            viewHolder.textView.setText("V"+CommonMethods.getVersionName(mContext));
            viewHolder.tvUpdateAvailable.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvUpdateAvailable.setVisibility(View.GONE);
        }

        // Special case for Allianz
        if (ProfileData.isAllianzUser(mContext) && model.getId().equalsIgnoreCase(ProfileSetting.PUSH_NOTIFICATION)) {
            // The toggle is reserved for the push-notification row of users who pass the
            // ProfileData check; the model id must be non-null for this comparison.
            viewHolder.switchNotification.setVisibility(View.VISIBLE);
            // The new state goes to the field, to the same preference key the constructor reads,
            // and to the notification setting as "Y" or "N".
            viewHolder.switchNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
                isNotification = isChecked;
                if (isChecked) {
                    CommonMethods.saveBooleanPreferences(mContext, "key_push_notifications_on", true);
                    CommonMethods.notificationSettings(mContext, "Y");
                } else {
                    CommonMethods.saveBooleanPreferences(mContext, "key_push_notifications_on", false);
                    CommonMethods.notificationSettings(mContext, "N");
                }
            });
        } else {
            viewHolder.switchNotification.setVisibility(View.GONE);
            // A tap anywhere on the row passes the model id to the listener.
            viewHolder.rootView.setOnClickListener(v -> mListener.openActivity(model.getId()));
        }

        // Holders are reused, so a row that does not animate clears any rotation left from its
        // earlier binding before it is hidden.
        if (model.isAnimate()) {
            viewHolder.icDownloadingData.setVisibility(View.VISIBLE);
            startDownloadingAnimation(viewHolder.icDownloadingData.getContext(),viewHolder.icDownloadingData);
        }else{
            clearAnimation(viewHolder.icDownloadingData);
            viewHolder.icDownloadingData.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public ImageView imageView;
        public TextView textView, txtSupportCount,tvUpdateAvailable;
        public ImageView icDownloadingData;
        public ToggleButton switchNotification;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            icDownloadingData = (ImageView) itemView.findViewById(R.id.icDownloadingData);
            txtSupportCount = (TextView) itemView.findViewById(R.id.txtSupportCount);
            switchNotification = itemView.findViewById(R.id.switchNotification);
            tvUpdateAvailable = itemView.findViewById(R.id.tvUpdateAvailable);
        }
    }

    public final void clearAnimation(final ImageView icon) {
        icon.clearAnimation();
    }
    /**
     * A null icon leaves the method without doing anything. Any running animation is cleared
     * before a new one starts, so repeated binds do not stack rotations, and fill-after keeps the
     * last frame's transform.
     */
    public final void startDownloadingAnimation(Context mContext,final ImageView icon) {
        if(icon != null) {
            icon.clearAnimation();
        }else{
            return;
        }
        Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.contineous_rotate);
        rotation.setFillAfter(true);
        icon.startAnimation(rotation);
    }

    public interface ProfileSettingListener{
        /**
         * Receives the id of the tapped row.
         */
        void openActivity(String inText);
    }

    /**
     * No notify call is made, so rows that are already bound keep their icons until they are bound
     * again.
     */
    public void setIAmCorporate(AppSetting iAmCorporate) {
        this.iAmCorporate = iAmCorporate;
    }
}
