/*
 * Bottom sheet with four posting actions: posts, video, steps and before/after. Each button
 * forwards its tap to the DialogOnClickListener and closes the sheet. When the view is built, init
 * reads stored preferences to decide whether the video action is active and how it is labeled, and
 * records this in isShortUpload. A video tap later uses that flag and the label text to forward a
 * video type, warn about low storage, or show a stored message. A sheet recreated without a
 * listener closes itself in onCreate.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;

public class PostMenuOptions extends BottomSheetDialogFragment {

    public DialogOnClickListener listener;
    public ImageView fabPostVideoImg;
    public Activity mActivity;
    public TextView postVideoTV,postVidesubText;
    /**
     * True when the video button should start an upload; false makes a tap only show the stored
     * shorts message.
     */
    public boolean isShortUpload =false;
    /**
     * Copy of the is_short_or_video preference, set in init.
     */
    public boolean enableShort=false;
    public LinearLayout video_lay,video_upload_lay;
    /**
     * The framework uses this constructor when it recreates the fragment, leaving listener and
     * mActivity null, so onCreate then closes the sheet.
     */
    public PostMenuOptions() {
    }

    /**
     * Factory that passes the host activity and listener to the two-argument constructor.
     */
    public static PostMenuOptions newInstance(Activity activity, DialogOnClickListener listener) {
        return new PostMenuOptions(activity, listener);
    }

    public PostMenuOptions(Activity activity, DialogOnClickListener listener) {
        this.listener = listener;
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.post_menu_options, container, false);
        init(view);
        return view;
    }

    public  void init(View view){
        postVidesubText=view.findViewById(R.id.postVidesubText);
        fabPostVideoImg = (ImageView) view.findViewById(R.id.fabPostVideo);
        postVideoTV = (TextView) view.findViewById(R.id.postVideoTV);
        video_lay=(LinearLayout)view.findViewById(R.id.video_lay);
        video_upload_lay=(LinearLayout)view.findViewById(R.id.video_upload);
         // These preference values are cast to Boolean, so each of these keys must hold a stored
         // Boolean.
         enableShort=(Boolean)CommonMethods.getPreferences(getActivity(),"is_short_or_video",0);
        // The separate upload row is shown or removed entirely (GONE) by its own preference,
        // independent of the two flags below.
        if((Boolean) CommonMethods.getPreferences(getActivity(),"is_show_short_video_upload_icon",0)){
            video_upload_lay.setVisibility(View.VISIBLE);
        }else{
            video_upload_lay.setVisibility(View.GONE);
        }

        if(enableShort) {
             // With shorts enabled, this preference alone decides whether the video action is
             // active.
             isShortUpload =(Boolean)CommonMethods.getPreferences(getActivity(),"is_show_short_upload",0);
             // Active: full-color icon, no drawables around the label, and the sub text is
             // removed.
             if (isShortUpload){
                 fabPostVideoImg.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.shorts_upload_icon));
                 postVideoTV.setCompoundDrawables(null,null,null,null);
                 postVidesubText.setVisibility(View.GONE);
             }else{
                 // Inactive: grey icon, with the stored shorts message shown as sub text; a tap
                 // shows the same message as a toast.
                 String textVal=(String)CommonMethods.getPreferences(getActivity(), CommonEnviornment.SHORTS_SUB_TEXT,2);
                 fabPostVideoImg.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.shorts_upload_icon_grey));
                 postVidesubText.setText(textVal);
             }
        }else{
            // With shorts disabled, the action is always active and labeled "Videos", which the
            // tap handler forwards unchanged.
            isShortUpload=true;
            postVideoTV.setText("Videos");
            fabPostVideoImg.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.shorts_upload_icon));
            postVideoTV.setCompoundDrawables(null,null,null,null);
            postVidesubText.setVisibility(View.GONE);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features have to be requested before content is added, so this is done on the
        // freshly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Anchors the window to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView fabBefAfter = (ImageView) view.findViewById(R.id.fabBefAfter);
        ImageView fabSteps = (ImageView) view.findViewById(R.id.fabSteps);
        ImageView fabPostVideo = (ImageView) view.findViewById(R.id.fabPostVideo);
        ImageView fabPosts = (ImageView) view.findViewById(R.id.fabPosts);
        fabPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.fabPosts();
                dismiss();
            }
        });
        fabPostVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The label read here is either what init set or the text the layout supplies.
                    if(isShortUpload) {
                        String videoType= postVideoTV.getText().toString();
                        // the "Clips" label is reported as "Shorts"
                        if(videoType.equalsIgnoreCase("Clips")){
                            videoType="Shorts" ;
                        }
                        long availableStorage = CommonMethods.getAvailableStorage();
                        // Only a positive result below 400 blocks the upload. For example, 250
                        // shows the insufficient-storage toast, while 0 or 500 lets
                        // listener.fabPostVideo run.
                        if(availableStorage > 0 && availableStorage < 400) {
                            CommonMethods.timeToast(requireContext(),mActivity.getResources().getString(R.string.insufficient_storage));
                        } else {
                            listener.fabPostVideo(videoType);
                        }

                    }else{
                        String shortMess=(String)CommonMethods.getPreferences(getActivity(), CommonEnviornment.SHORTS_SUB_TEXT,2);
                        CommonMethods.shortToast(mActivity,shortMess);
                    }
                    // The sheet closes after either branch, including after the storage warning;
                    // if an exception is thrown anywhere in this handler, it is printed and the
                    // sheet stays open.
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        fabSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.fabSteps();
                dismiss();
            }
        });
        fabBefAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.fabBefAfter();
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing the dialog by back press or an outside tap also removes the fragment; any
        // exception from that is logged.
        try {
            dismiss();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public interface DialogOnClickListener {
        void fabPosts();

        /**
         * Receives the video action's label, such as "Videos", or "Shorts" when the label read
         * "Clips".
         */
        void fabPostVideo(String videoTypes);

        void fabSteps();

        void fabBefAfter();
    }

}
