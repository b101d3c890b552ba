package com.galridex.cropping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Fragment that holds the cropping UI.
 */
public final class MainFragment extends Fragment
        implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener , View.OnClickListener {

  /**
   * These are static, so each newInstance call overwrites them for every instance. The arguments
   * also hold both values, and onViewCreated restores the fields from them.
   */
  public static Uri picUri;
  public static String mFromWhere;

  /** The crop image view library widget. */
  public CropImageView mCropImageView;

  public static MainFragment newInstance(CropDemoPreset demoPreset, Uri imageUri,String mFromWhere) {
    MainFragment fragment = new MainFragment();
    Bundle args = new Bundle();
    MainFragment.picUri = imageUri;
    MainFragment.mFromWhere = mFromWhere;

    args.putString("DEMO_PRESET", demoPreset.name());
    args.putParcelable("IMAGE_URI", imageUri);
    args.putString("FROM_WHERE", mFromWhere);
    fragment.setArguments(args);
    return fragment;
  }


  /**
   * Needs mCropImageView from onViewCreated. Loading runs asynchronously and reports to
   * onSetImageUriComplete.
   */
  public void setImageUri(Uri imageUri) {
    mCropImageView.setImageUriAsync(imageUri);
  }


  public void updateCurrentCropViewOptions() {
    CropImageViewOptions options = new CropImageViewOptions();
    options.scaleType = mCropImageView.getScaleType();
    options.cropShape = mCropImageView.getCropShape();
    options.guidelines = mCropImageView.getGuidelines();
    options.aspectRatio = mCropImageView.getAspectRatio();
    options.fixAspectRatio = mCropImageView.isFixAspectRatio();
    options.showCropOverlay = mCropImageView.isShowCropOverlay();
    options.showProgressBar = mCropImageView.isShowProgressBar();
    options.autoZoomEnabled = mCropImageView.isAutoZoomEnabled();
    options.maxZoomLevel = mCropImageView.getMaxZoom();
    // Overrides the value read from the view above, so the options always report auto zoom off.
    options.autoZoomEnabled = false;
    ((CropActivity) getActivity()).setCurrentOptions(options);
  }

  /** Inflates the cropping layout. */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_main_rect, container, false);
  }

  /**
   * Initialize view references by view id, set listeners and load the image.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mCropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
    View layBottom = view.findViewById(R.id.layBottom);
    TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
    TextView btnDone = (TextView) view.findViewById(R.id.btnOk);


    mCropImageView.setOnSetImageUriCompleteListener(this);
    mCropImageView.setOnCropImageCompleteListener(this);


    btnCancel.setOnClickListener(this);
    btnDone.setOnClickListener(this);

    picUri = getArguments().getParcelable("IMAGE_URI");
    mFromWhere = getArguments().getString("FROM_WHERE");

    // Loading starts here, and the food log crop follows once it completes. mFromWhere must be
    // non-null, since equalsIgnoreCase is called on it.
    setImageUri(picUri);


    // Food log images are cropped right away without showing the buttons
    if(mFromWhere.equalsIgnoreCase("foodlog")){
      // The crop starts in onSetImageUriComplete once the image has loaded. Its result arrives
      // in onCropImageComplete.


    }
    else {
      layBottom.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // valueOf throws if DEMO_PRESET is missing or is not a constant name.
    CropDemoPreset.valueOf(getArguments().getString("DEMO_PRESET"));


    ((CropActivity) context).setCurrentFragment(this);
  }

  /**
   * On detach from activity remove listeners on image view.
   */
  @Override
  public void onDetach() {
    super.onDetach();

    // The view is null when detach comes before onViewCreated. Clearing the listeners stops later
    // async callbacks from reaching this fragment.
    if (mCropImageView != null) {
      mCropImageView.setOnSetImageUriCompleteListener(null);
      mCropImageView.setOnCropImageCompleteListener(null);
    }
  }


  /** Once image loading completed, report a failure if there was one, else start the food log crop. */
  @Override
  public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
    if (error != null) {
      CommonMethods.printLog("e", "Failed to load image by URI", error.toString());
      Toast.makeText(getActivity(), "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG)
          .show();
    } else if ("foodlog".equalsIgnoreCase(mFromWhere)) {
      mCropImageView.getCroppedImageAsync();
    }
  }

  /**
   * Once the async cropping of cropping image is completed get the result.<br>
   * The cropped image is returned to the calling activity.
   */
  @Override
  public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
    handleCropResult(result,getActivity());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // handle result of CropImageActivity
    if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      CropImage.ActivityResult result = CropImage.getActivityResult(data);
      handleCropResult(result,getActivity());
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Always finishes the activity. Without a library URI, the bitmap is saved instead. A saved file
   * gives RESULT_OK with its URI under "URI", and a failed save gives RESULT_CANCELED.
   */
  public final void handleCropResult(CropImageView.CropResult result,Activity activity){
    Intent intent = new Intent();
    if (result.getUri() != null) {
      intent.putExtra("URI",result.getUri().toString());
    } else {
      Bitmap bitmap;
      // An oval crop is returned cut to the oval shape.
      if (mCropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
        bitmap = CropImage.toOvalBitmap(result.getBitmap());
      } else {
        bitmap = result.getBitmap();
      }

      Uri uri = getImageUri(bitmap,activity);
      if(uri!=null){
        intent.putExtra("URI",uri.toString());
        getActivity().setResult(Activity.RESULT_OK,intent);
      }
      else {
        getActivity().setResult(Activity.RESULT_CANCELED,intent);
      }
    }

    getActivity().finish();
  }

  /**
   * Writes the bitmap as a JPEG to <cache dir>/GalriDex/<current millis>.jpg and returns the path
   * from CommonMethods.getPath as a URI. Returns null for a null bitmap or activity, or when
   * getPath yields null.
   */
  public final Uri getImageUri(Bitmap myBitmap,Activity activity)
  {
    if (myBitmap == null || activity == null)
      return null;

    Uri uri=null;

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Quality 100 is the highest JPEG setting. The whole image is encoded in memory before
    // writing.
    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

    String path = CommonMethods.getCacheDir(activity)+"/GalriDex/"+ Calendar.getInstance().getTimeInMillis()+".jpg";
    File file = new File(path);
    // Creates the GalriDex folder on first use. Later calls find it present, and the false result
    // from mkdirs is ignored.
    file.getParentFile().mkdirs();
    try {
      file.createNewFile();
      FileOutputStream fo = null;

      fo= new FileOutputStream(file);

      fo.write(bytes.toByteArray());
      fo.close();

    } catch (Exception ex) {
      // A failed write is only logged. The path lookup below still runs.
      CommonMethods.printStackTrace(ex);
    }

    String openPath = CommonMethods.getPath(activity, Uri.fromFile(file));
    if(openPath!=null){
      uri= Uri.parse(openPath);
    }

    return uri;
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()){

      // Done starts an async crop that ends in onCropImageComplete. Cancel finishes without
      // setting a result, which the caller receives as RESULT_CANCELED.
      case R.id.btnOk:
        mCropImageView.getCroppedImageAsync();
        break;
      case R.id.btnCancel:
        getActivity().finish();
        break;
    }

  }
}
