/*
 * Shows an image from another screen full-screen in a zoomable view, with like and comment counts
 * when the attached object is a FeedsModel. setActionListeners must be called before the fragment
 * is created, because onCreate and onViewCreated read the fields it sets. onViewCreated sets which
 * actions are visible from li_fromWhere, then copies the passed ImageView's picture into the
 * TouchImageView after a short delay. updateLikes and updateComments refresh the counters and
 * replace mObject with the object they are given.
 */
package com.galridex.dialog;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.social.models.FeedsModel;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;

import java.io.ByteArrayOutputStream;

public class ImageDetailDialog extends DialogFragment {

	public ImageView passedImageView;
	/**
	 * Object passed through to ImageDetailView's action listener; only a FeedsModel gets like and
	 * comment display.
	 */
	public Object mObject;
	/**
	 * Source code that decides which actions are visible; 0 and unlisted values keep the share
	 * action hidden.
	 */
	public int li_fromWhere = 0;
	public ImageDetailView imageDetailView;
	public ImageDetailView.ImageDetailDialogActionListener mListener;

	public void setActionListeners(ImageDetailView.ImageDetailDialogActionListener aListener, Object aObject, int afromWhere
    ,ImageView aImageView
    ){
		this.mListener = aListener;
		this.mObject = aObject;
		li_fromWhere = afromWhere;
		passedImageView = aImageView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the passed ImageView has no drawable, there is nothing to show and the dialog closes
		// at once; a null ImageView is allowed through.
		if (passedImageView!=null){
			if (passedImageView.getDrawable()==null){
				dismiss();
				return;
			}
		}
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.dialog_image_detail, container, false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		imageDetailView = (ImageDetailView) view.findViewById(R.id.dialog_image_detail);

        final TouchImageView touchImageView =  imageDetailView.getTouchImageView();

        imageDetailView.setImageActionListener(mListener, mObject);
		// The share action starts hidden; the switch shows it only for codes 1 and 2.
		imageDetailView.findViewById(R.id.llShare).setVisibility(View.INVISIBLE);
		switch (li_fromWhere){
			case 1:
			case 2:{
				imageDetailView.findViewById(R.id.llShare).setVisibility(View.VISIBLE);
				break;
			}
			case 3:
			case 4:
			case 8:{
				imageDetailView.findViewById(R.id.llShare).setVisibility(View.INVISIBLE);
				break;
			}
			case 9:
			case 16:{
				// Codes 9 and 16 hide the whole actions layout rather than only the share entry.
				imageDetailView.findViewById(R.id.layout_image_actions).setVisibility(View.INVISIBLE);
				break;
			}
		}

		// The bottom bar is hidden only when the arguments set showBottomBar to false; missing
		// arguments or a missing key keep it.
		if (getArguments()!=null && !getArguments().getBoolean("showBottomBar", true))
			imageDetailView.hideBottomBar();

            // After 100 ms the picture is encoded to PNG bytes and decoded into a new bitmap. The
            // zoom is then reset to 1 so the image starts unzoomed. When no bytes come back, the
            // view is left empty.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] byteArray = getImageByteArray(passedImageView);
                    if (null != byteArray && byteArray.length > 0) {
                        Bitmap image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        touchImageView.setImageBitmap(image);
                        touchImageView.setZoom(1);
                    }
                }
            }, 100);


		if (mObject instanceof FeedsModel) {
			FeedsModel feedsModel = (FeedsModel) mObject;
			updateLikes(feedsModel);
			updateComments(feedsModel);
			imageDetailView.setImageLabelsBarVisibility();
		}

    }



	public void updateLikes(Object aObject) {
		if (aObject instanceof FeedsModel) {
			mObject = aObject;
			FeedsModel feedsModel = (FeedsModel) aObject;
			// Liked means likedByMe is non-null and not "n" in any case: "Y" counts as liked,
			// while "N" and null do not.
			boolean liked = (feedsModel.getLikedByMe() != null && !feedsModel.getLikedByMe().equalsIgnoreCase("n"));
			imageDetailView.setLikeImage(liked);
			imageDetailView.setLikesCount(feedsModel.getFeedLike());
		}
	}

	public void updateComments(Object aObject) {
		if (aObject instanceof FeedsModel) {
			mObject = aObject;
			FeedsModel feedsModel = (FeedsModel) aObject;
			// Commented means commentByMe is non-null and not "false" in any case: "true" counts,
			// while "FALSE" and null do not.
			boolean commentByMe = feedsModel.getCommentByMe() != null && !feedsModel.getCommentByMe().equalsIgnoreCase("false");
			imageDetailView.setCommentImage(commentByMe);
			imageDetailView.setCommentsCount(feedsModel.getFeedComment());

		}
	}

	/**
	 * Returns PNG bytes of the ImageView's drawable, or null when the view or drawable is null or
	 * any exception occurs. A BitmapDrawable's bitmap is used directly. Any other drawable is
	 * drawn onto a new bitmap at its intrinsic size, and an intrinsic size of -1 makes
	 * createBitmap throw into the catch.
	 */
	public final byte[] getImageByteArray(ImageView imageView) {
		byte[] byteArray = null;
		try {
			Bitmap crunchifyBitmap = null;

			if (imageView != null) {
				if (imageView.getDrawable() instanceof BitmapDrawable) {
					BitmapDrawable crunchifyBitmapDrawable = (BitmapDrawable) imageView.getDrawable();
					crunchifyBitmap = crunchifyBitmapDrawable.getBitmap();
				} else {
					// when the drawable is not a BitmapDrawable, draw it onto a new bitmap
					Drawable crunchifyDrawable = imageView.getDrawable();
					if (crunchifyDrawable != null) {
						crunchifyBitmap = Bitmap.createBitmap(crunchifyDrawable.getIntrinsicWidth(), crunchifyDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
						Canvas crunchifyCanvas = new Canvas(crunchifyBitmap);
						crunchifyDrawable.draw(crunchifyCanvas);
					}
				}
			}

			// Now convert this bitmap to byte array
			if (crunchifyBitmap != null) {
				ByteArrayOutputStream crunchifyByteArrayOutputStream = new ByteArrayOutputStream();
				crunchifyBitmap.compress(Bitmap.CompressFormat.PNG, 100, crunchifyByteArrayOutputStream);
				byteArray = crunchifyByteArrayOutputStream.toByteArray();
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
		return byteArray;
	}


}
