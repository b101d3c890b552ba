/*
 * Builds a question for an expert from a chosen health concern, typed text and image attachments,
 * then submits it as a new question or as an edit. Attachments come from a camera-or-gallery
 * chooser, pass through CropActivity and are kept in a shared attachments list that the view is
 * rebuilt from. init asks for the question types first, and in edit mode the form is filled only
 * after they arrive, so the saved concern can be matched. After the question is accepted, new
 * local attachments are uploaded in a second multipart request. The activity then broadcasts a
 * change and finishes with RESULT_OK. Request codes tie the steps together: 1010 permission, 1001
 * chooser, 1 crop, 1002 concern list.
 */
package com.galridex.askaspecialist;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.askaspecialist.models.AskExpertQuestionResponse;
import com.galridex.askaspecialist.models.ExpertQuestionAttachmentModel;
import com.galridex.askaspecialist.models.ExpertQuestionModel;
import com.galridex.askaspecialist.models.FetchQuestionTypesResponse;
import com.galridex.askaspecialist.models.HealthConcern;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.cropping.CropActivity;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.activity.ShowImageActivity;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class AskASpecialistActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback,ToolbarActivityNew.OnToolbarNavigation,
		IPermissionCheck {
	public TextView tvHealthConcern;
	public EditText editText;
	/**
	 * Holds ExpertQuestionAttachmentModel items. Items with an attachment id came from the server
	 * in edit mode, and items without one are local images still to upload.
	 */
	public ArrayList attachments = new ArrayList();
	/**
	 * Null until the question-types response arrives. It is passed as-is to the concern list
	 * screen.
	 */
	public ArrayList healthConcerns;
	/**
	 * -1 means no concern is selected. Otherwise it is the index into healthConcerns.
	 */
	public int healthConcernSelectedIndex = -1;
	public LinearLayout lytAttachments;
    public PleaseWaitDialog pleaseWaitDialog;
	public HealthConcern selectedHealthConcern = null;

	public ExpertQuestionModel questionData;
	public boolean isEditing = false;
	/**
	 * Server attachment ids the user removed while editing. They are sent comma-joined with the
	 * edit request.
	 */
	public ArrayList deletedAttachments = new ArrayList();
    /**
     * Sent as "type" when fetching question types. The value "SecondOpinion" also switches the
     * title and texts.
     */
    public String opinionType = "";
    public String memberId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_specialist);
		setToolbar(NAVTYPE.BACK, getString(R.string.ask_a_expert));
		setNavigationListener(this);

        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission result is checked before the RESULT_OK filter, so a denied or cancelled
        // permission just returns.
        if(requestCode == PERMISSION_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                openImageIntent();
            }
            return;
        }

        if (resultCode != Activity.RESULT_OK)
            return;

        // The chooser result, from camera or gallery, goes on to cropping.
        if (requestCode == 1001) {
            sendToCrop(data);
            return;
        }


        // The crop result's "URI" extra is stored as the image url. uploadFileForRecord later
        // opens it as a File path.
        if (requestCode == 1) {
            String uri = data.getStringExtra("URI");
            ExpertQuestionAttachmentModel attachment = new ExpertQuestionAttachmentModel();
            attachment.setImageUrl(uri);

            attachments.add(attachment);

            refreshAttachmentView();
            return;
        }

        // The concern list returns both the object and its index, so reopening the list can
        // preselect it.
        if (requestCode == 1002) {
            selectedHealthConcern = (HealthConcern) data.getSerializableExtra("data");
            healthConcernSelectedIndex = data.getIntExtra("selected", -1);
            tvHealthConcern.setText(selectedHealthConcern.getName());
            return;
        }
        if (requestCode == 9090) {
            openImageIntent();
            return;
        }



    }

    @Override
    public void onSuccess(REQUEST requestCode, Response response) {

        // In edit mode the form is filled here rather than in init, because setHealthConcern needs
        // the fetched list to find the saved concern.
        if (requestCode == REQUEST.ASK_EXPERT_FETCH_QUESTION_TYPES) {
            FetchQuestionTypesResponse questionTypesResponse = (FetchQuestionTypesResponse) response.body();
            healthConcerns = questionTypesResponse.getData().getHealthConcerns();

            if(isEditing)
                setDataToEdit(questionData);
        } else if(requestCode == REQUEST.ASK_EXPERT_ASK_EXPERT_QUESTION || requestCode == REQUEST.ASK_EXPERT_EXPERT_QUESTION_EDIT) {
            AskExpertQuestionResponse questionResponse = (AskExpertQuestionResponse) response.body();

            // Only code 200 moves on to the upload step, with the question id turned into a
            // string. Otherwise the wait dialog is closed and the user may retry.
            if (questionResponse.getCode() == 200) {
                uploadFileForRecord(questionResponse.getData().getQuestionId() + "");
            } else {
                CommonMethods.shortToast(this, "Error occurred while sending your query");
                dismissPleaseWaitDialog();
            }
        }
    }

    @Override
    public void onFailure(REQUEST requestCode, Response response) {
        // Any request type lands here, including the question-types fetch, and all get the same
        // message.
        CommonMethods.shortToast(this, "Error occurred while sending your query");
		dismissPleaseWaitDialog();
    }

    /**
     * Rebuilds every row from attachments on each call. The cross tag stores the index as it was
     * when the row was built, so the rebuild after each removal is what keeps the tags matching
     * list positions. Example: removing index 1 of three leaves two items, and the rebuild tags
     * them 0 and 1.
     */
    public final void refreshAttachmentView() {

        LayoutInflater inflater = this.getLayoutInflater();
        lytAttachments.removeAllViews();

        for (int i = 0; i < attachments.size(); i++) {

            ExpertQuestionAttachmentModel attachment = (ExpertQuestionAttachmentModel) attachments.get(i);

            final View view = inflater.inflate(R.layout.ask_expert_attachment_item, null);

            ImageView image = view.findViewById(R.id.image);
            ImagesUtils.getImage(getApplicationContext(), attachment.getImageUrl(), image);

            ImageView cross = (ImageView) view.findViewById(R.id.cross);
            image.setOnClickListener(v->{
                showImageDetailDialog(attachment.getImageUrl());
            });

            cross.setTag(i);
            cross.setOnClickListener(v -> {
                int position = (int) v.getTag();
                ExpertQuestionAttachmentModel removeItem = (ExpertQuestionAttachmentModel) attachments.get(position);
                attachments.remove(position);

                // Only server-side attachments, which have an id, need a delete request. Local
                // ones are just dropped from the list.
                if (!TextUtils.isEmpty(removeItem.getAttachmentId())) {
                    // The contains check keeps each id in the list only once.
                    if (!deletedAttachments.contains(removeItem.getAttachmentId()))
                        deletedAttachments.add(removeItem.getAttachmentId());
                }
                refreshAttachmentView();
            });

            lytAttachments.addView(view);
        }
    }

    public final void sendToCrop(Intent data) {
        // Gets the camera output uri or the gallery uri, depending on the result's shape. The crop
        // result then returns under code 1.
        Uri uri = getDataFromDevice(data);

        Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("imageUri", uri.toString());
        startActivityForResult(cropIntent, 1);
    }

    public final void init() {
		// Clears ids left from any earlier use before the extras are read.
		deletedAttachments = new ArrayList();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
            isEditing = bundle.getBoolean("isEditing", false);
            memberId = bundle.getString("MEMBER_ID", "");
			opinionType = bundle.getString("adviceType","");
        }

		if(isEditing){
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(AskASpecialistActivity.this,0,
                    ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Expert_Question_Edit", "", "CareTeam"));
        }else {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(AskASpecialistActivity.this,0,
                    ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Expert_Question_Ask", "", "CareTeam"));
        }

        lytAttachments = (LinearLayout) findViewById(R.id.lytAttachments);
        View lytProblemAreas = findViewById(R.id.lytProblemAreas);
        tvHealthConcern = (TextView) findViewById(R.id.tvHealthConcern);
        editText = (EditText) findViewById(R.id.editQuestion);
        TextView tvButton = (TextView) findViewById(R.id.tvButton);
        TextView problemAreaTitle = findViewById(R.id.txtProblemAreaTitle);
        TextView problemAreaSubtitle = findViewById(R.id.txtProblemAreaSubTitle);

        pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));

		// The toolbar is set a second time here so the second-opinion title replaces the default
		// one set in onCreate.
		if (opinionType.equalsIgnoreCase("SecondOpinion")){
            setToolbar(NAVTYPE.BACK, getString(R.string.second_opinion));
            setNavigationListener(this);
            problemAreaTitle.setText(R.string.medical_condition_title);
			editText.setHint("What is your question?\ne.g. I have been advised for a treatment, is it necessary?");
		}

		if (isEditing) {
			// The question is stored now but applied in onSuccess once the concern list is known.
			questionData = (ExpertQuestionModel) getIntent().getSerializableExtra("data");
			tvButton.setText(R.string.save);
		}

		// Asks for camera and media access with code 1010. A grant leads to openImageIntent
		// through isPermissionGranted or onActivityResult.
		findViewById(R.id.addAttachment).setOnClickListener(action->callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION()));

		lytProblemAreas.setOnClickListener(v->{
            Intent intent = new Intent(this, HealthConcernListActivity.class);
            // healthConcerns may still be null if the types request has not come back yet.
            intent.putExtra("items", healthConcerns);
            intent.putExtra("selectedItem", healthConcernSelectedIndex);
			intent.putExtra("isEditing" , isEditing);
			intent.putExtra("adviceType" , opinionType);
            startActivityForResult(intent, 1002);
        });

		findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
					if (CommonMethods.isNetworkAvailable(AskASpecialistActivity.this)) {
						// Both checks run separately, so when both fields are missing the user
						// sees two toasts.
						if (selectedHealthConcern == null || TextUtils.isEmpty(editText.getText().toString())) {

							if (selectedHealthConcern == null) {
								CommonMethods.shortToast(AskASpecialistActivity.this, "Select your problem area");
							}
							if (TextUtils.isEmpty(editText.getText().toString())) {
								CommonMethods.shortToast(AskASpecialistActivity.this, "Type your question");
							}
						} else {
							showPleaseWaitDialog();
							NetworkManager networkManager = NetworkManager.getInstance();
							Map<String, Object> mapRequestParam = networkManager.getRequestQueryMap();
							mapRequestParam.put("questionTypeId", selectedHealthConcern.getQuestionTypeId());
							// The text is URL-encoded as UTF-8. The checked exception is caught
							// below and shown as a submit error.
							mapRequestParam.put("questionText", URLEncoder.encode(editText.getText().toString(), "UTF-8"));

							if (isEditing) {
								// An edit sends the questionId from the launching intent, and
								// sends deleted ids only when at least one exists.
								mapRequestParam.put("questionId", getIntent().getStringExtra("questionId"));
								if (!TextUtils.isEmpty(getDeletedAttachmentList())) {
									mapRequestParam.put("attachmentIds", getDeletedAttachmentList());
								}
								networkManager.request(getApplicationContext(), mapRequestParam, REQUEST.ASK_EXPERT_EXPERT_QUESTION_EDIT, AskASpecialistActivity.this);
							} else {
                                // memberId is sent only when it is non-empty and differs from the
                                // logged-in user's id. Asking for oneself omits it.
                                if (!TextUtils.isEmpty(memberId) && !ProfileData.getUserId(AskASpecialistActivity.this).equals(memberId)) {
                                    mapRequestParam.put("memberId", memberId);
                                }
								networkManager.request(getApplicationContext(), mapRequestParam, REQUEST.ASK_EXPERT_ASK_EXPERT_QUESTION, AskASpecialistActivity.this);
							}
						}
					} else
						CommonMethods.shortToast(AskASpecialistActivity.this, getResources().getString(R.string.no_Internet_connection));
				} catch (UnsupportedEncodingException e) {
					CommonMethods.printStackTrace(e);
					CommonMethods.shortToast(AskASpecialistActivity.this, "Error submitting question");
				}
			}
        });

		// The question types are requested last, after all views and listeners are ready for the
		// response.
		Map<String, Object> mapRequestParam = NetworkManager.getInstance().getRequestQueryMap();
		mapRequestParam.put("type", opinionType);
		NetworkManager.getInstance().request(getApplicationContext(), mapRequestParam, REQUEST.ASK_EXPERT_FETCH_QUESTION_TYPES, AskASpecialistActivity.this);

	}

    /**
     * This no-arg overload sends a broadcast limited to this app's package. Its action depends on
     * whether a question was added or edited.
     */
    public final void sendBroadcast() {
        if (isEditing) {
            Intent intent = new Intent("broadcast_askexpert_edited_question");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent("broadcast_askexpert_added_new_question");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onUpNavigation() {
        // Up navigation behaves the same as the back button.
        onBackPressed();
    }
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Returning false means no toolbar menu is created.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menu) {
        return false;
    }


    /**
     * Hands off to the shared permission screen. The outcome returns through isPermissionGranted.
     */
    public void callAndroid13PermissionActivity(int REQUEST_CODE, int permissionsList) {
        PermissionConstant.Companion.callPermissionActivity(this, REQUEST_CODE, this);
    }

    public final void uploadFileForRecord(String questionId) {
        // Only attachments without a server id are uploaded. Ones kept from the edited question
        // are already stored.
        List<File> uploadFiles = new ArrayList<>();
        for (ExpertQuestionAttachmentModel attachment : (ArrayList<ExpertQuestionAttachmentModel>) attachments) {
            if (TextUtils.isEmpty(attachment.getAttachmentId())) {
                File file = new File(attachment.getImageUrl());
                uploadFiles.add(file);
            }
        }

        // With nothing to upload, the question is already saved, so the screen broadcasts, returns
        // OK and closes at once.
        if (uploadFiles.size() == 0) {
            dismissPleaseWaitDialog();

            sendBroadcast();

            setResult(Activity.RESULT_OK);
            finish();
            return;
        }

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> mapRequestParam = networkManager.getRequestQueryMap();
        mapRequestParam.put("questionId", questionId);

        try {
            // The question id ties the uploaded files to the question just saved.
            networkManager.requestMultipart(getApplicationContext(), mapRequestParam, "askexpert/add_question_attachment", uploadFiles, REQUEST.ASK_EXPERT_UPLOAD_ATTACHMENTS, new NetworkManager.RequestCallback() {

                @Override
                public void onSuccess(REQUEST requestCode, Response response) {
                    sendBroadcast();
                    CommonMethods.shortToast(AskASpecialistActivity.this, "Success");
                    setResult(Activity.RESULT_OK);
                    finish();

                    dismissPleaseWaitDialog();
                }

                @Override
                public void onFailure(REQUEST requestCode, Response response) {
                    // The question itself was saved, so even a failed upload broadcasts and
                    // finishes with RESULT_OK. The message tells the user to retry by editing.
                    CommonMethods.shortToast(AskASpecialistActivity.this, "Attachment Uploading Failed.\nPlease edit the question and try uploading again.");
                    dismissPleaseWaitDialog();
                    sendBroadcast();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            CommonMethods.shortToast(AskASpecialistActivity.this, "Attachment Uploading Failed.\nPlease edit the question and try uploading again.");
        }
    }

    /**
     * Creates an empty file named after the current time in milliseconds under the app's files
     * directory. It then offers a chooser with the gallery pick as the main option and one
     * explicit intent for each camera app. The result comes back under 1001.
     */
    public void openImageIntent() {

        try {

            // Determine Uri of camera image to  save.
            final File root = new File(getFilesDir().getPath() + File.separator + "GalriDex" + File.separator + "MyDir" + File.separator);
            root.mkdirs();
            final String fname = Long.toString(System.currentTimeMillis());
            final File sdImageMainDirectory = new File(root, fname);
            // This must be set before the chooser starts, because getDataFromDevice returns it for
            // camera results. It is the app's FileProvider URI, so the camera app is given access
            // to write the file.
            outputFileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", sdImageMainDirectory);
            sdImageMainDirectory.createNewFile();

            // Camera.
            final List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // Each camera app gets its own intent with write permission and the output uri, so it
            // can save straight into the prepared file.
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.putExtra(".nomedia", ".nomedia");
                cameraIntents.add(intent);
            }
            // Filesystem.
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            galleryIntent.setType("image/*");
            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            startActivityForResult(chooserIntent, 1001);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Set by openImageIntent and read by getDataFromDevice when the chooser returns. It holds only
     * the latest capture target.
     */
    public Uri outputFileUri;
    /**
     * Matches the request code passed when the attach button is tapped.
     */
    private static final int PERMISSION_CAMERA = 1010;

    /**
     * A camera capture has no returned uri, so the file uri prepared earlier is used. A gallery
     * pick supplies its own uri.
     */
    public final Uri getDataFromDevice(Intent resultData) {
        final boolean isCamera = getImageSource(resultData);
        Uri selectedImageUri;
        if (isCamera) {
            selectedImageUri = outputFileUri;
        } else {
            selectedImageUri = resultData.getData();
        }
        return selectedImageUri;
    }

    // A result without data is taken as a camera capture.
    private boolean getImageSource(Intent data) {
        // When data carries a uri, the result counts as a camera capture only if its action is
        // ACTION_IMAGE_CAPTURE. A gallery pick therefore counts as not camera.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera;
    }



    @Override
    public void isPermissionGranted(PermissionDataModel permissionModel) {
        // A denied permission does nothing, and the user can tap attach again.
        if (permissionModel.isGranted()){
            openImageIntent();
        }
    }

    public final void setDataToEdit(ExpertQuestionModel questionData){
		// Replaces the list with the server attachments, which carry ids. Removing one of them
		// then records its id for deletion.
		this.attachments = questionData.getAttachments();
		refreshAttachmentView();
        editText.setText(questionData.getQuestionText());
        setHealthConcern(healthConcerns, questionData.getQuestionTypeId());
	}

    /**
     * Does nothing when the list is not loaded or the id is empty. Otherwise it selects the first
     * concern whose id matches, ignoring case. Example: with ids "3" and "7" and questionTypeId
     * "7", the index becomes 1.
     */
    public final void setHealthConcern(ArrayList healthConcerns, String questionTypeId) {
        if (healthConcerns != null && !TextUtils.isEmpty(questionTypeId)) {
            //case: must make an effort to find id and set the text accordingly
            for (int i = 0; i < healthConcerns.size(); i++) {
                HealthConcern obj = (HealthConcern) healthConcerns.get(i);
                if (obj.getQuestionTypeId().equalsIgnoreCase(questionTypeId)) {
                    tvHealthConcern.setText(obj.getName());
                    selectedHealthConcern = obj;
                    healthConcernSelectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Joins the ids with commas and trims the trailing comma. Example: ["12","15"] gives "12,15",
     * and an empty list gives "", which the edit request skips.
     */
    public final String getDeletedAttachmentList(){
		StringBuilder tempList = new StringBuilder();
		for (int i=0; i<deletedAttachments.size(); i++){
			tempList.append(deletedAttachments.get(i)).append(",");
		}

		if(tempList.toString().endsWith(",")){
			tempList = new StringBuilder(tempList.substring(0, tempList.length() - 1));
		}
		return tempList.toString();

	}

    public final void showPleaseWaitDialog() {
        // The isDestroyed check keeps a late network callback from showing a dialog on a destroyed
        // activity. The isShowing check prevents showing it twice.
        if (!isDestroyed() && !pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.show();
        }
    }

    public final void dismissPleaseWaitDialog() {
        // Guarded the same way, so a callback after finish does not touch a dialog on a destroyed
        // activity.
        if (!isDestroyed() && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }

    }

    /**
     * Opens the full-screen viewer with the attachment's url, which can be a local path or a
     * server image.
     */
    public final void showImageDetailDialog(String url){
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);

    }




}
