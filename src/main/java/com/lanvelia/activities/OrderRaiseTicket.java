/*
 * Lets the user raise a support ticket about one ordered product: the issue spinners are filled
 * from a cached earlier response, up to four images can be attached, and the ticket is posted once
 * the form passes validation. The field gallerySelection (1 to 4) records which attachment slot
 * the current permission, picker, camera and result steps write into. outputFileUri holds the
 * camera target and is saved across recreation. An image flows from a slot click to a permission
 * request, then the picker dialog, then camera or gallery, then onActivityResult, then setImage,
 * and finally uploadImage, which stores the returned URL in that slot's imageUrl field. On submit,
 * the non-empty slot URLs are sent as a JSON array, and after a code 200 reply the form gives way
 * to a thank-you view.
 */
package com.lanvelia.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.ServerResponse;
import com.galridex.models.chatsModels.Result;
import com.galridex.models.support.ItemTypes;
import com.galridex.models.support.OrderListData;
import com.galridex.models.support.SubTypes;
import com.galridex.models.support.SupportPickOrderProductResponse;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Response;

/**
 * Acts as its own toolbar navigation handler and permission callback, so the permission flow and
 * the up arrow both return into this instance.
 */
public class OrderRaiseTicket extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation,IPermissionCheck {


    private EditText edEmailId,edIssues;
    private ImageView imvUploadImageOne,imvUploadImageTwo,imvUploadImageThree, imvUploadImageFour;
    private ImageView deleteOne,deleteTwo,deleteThree,deleteFour;
    private ProgressBar progressBarOne,progressBarTwo,progressBarThree,progressBarFour;
    private Spinner issueType,subIssueType;
    private GalriDexButton tvSubmit;
    private RelativeLayout layThankyou,layRaiseTicket;
    /**
     * Raw list of ItemTypes from the cached response. Its indexes line up with the issueType
     * spinner positions because getItems keeps the same order. It stays null when the cache is
     * missing, and validateEnquiry then never submits.
     */
    ArrayList itemTypes;
    /**
     * GALLERY_DATA and CAMERA_DATA are not request codes. They are source tags passed to setImage
     * to choose its branch.
     */
    private final int GALLERY_DATA = 2009; // gallery attachment
    private final int CAMERA_DATA = 3009; // camera attachment
    /**
     * Attachment slot 1 to 4 chosen by the last slot click. It stays 0 until a slot is clicked,
     * and while it is 0 the slot helpers below change no view.
     */
    private int gallerySelection;
    /**
     * A single request code is used for both camera and gallery launches, so onActivityResult
     * tells them apart by the shape of the returned intent.
     */
    private final int CAMERA_REQUEST = 5004;
    /**
     * filePath is the last JPEG written by setImage and is read by uploadImage. Each imageUrl
     * field is null until its upload succeeds and is set to "" on delete. Submit skips both null
     * and "" through TextUtils.isEmpty.
     */
    String filePath,imageUrlOne,imageUrlTwo,imageUrlThree,imageUrlFour;
    File cameraImageMainDirectory;
    /**
     * Starts as the content URI the camera writes into. It is then replaced by the picked gallery
     * URI, and finally by the file URI of the saved copy.
     */
    private Uri outputFileUri;
    String productId,strAccessoriesOrderId;
    PleaseWaitDialog pleaseWaitDialog;
    /**
     * isDataChanged turns the back result into RESULT_OK. ticketRaiseAction turns the submit
     * button into a plain exit after success.
     */
    boolean isDataChanged, ticketRaiseAction;
    private View orderItemLayout;

    @Override
    public void onBackPressed() {
        // Callers only get RESULT_OK after a ticket was actually created. Otherwise the default
        // result is left in place.
        if(isDataChanged){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_raise_ticket);
        // Restoring the slot and the camera URI lets a camera result that arrives after the
        // activity was recreated still read the captured file and land in the right slot.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            gallerySelection = savedInstanceState.getInt("gallerySelection");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("outputFileUri", outputFileUri);
        outState.putInt("gallerySelection", gallerySelection);
    }

    /**
     * Spinner labels, holding the titles of itemTypes in the same order.
     */
    private ArrayList items=new ArrayList();
    private void initViews(){

        setToolbar(ToolbarActivityNew.NAVTYPE.BACK,getString(R.string.label_raise_a_ticket));
        setNavigationListener(this);

        edEmailId = findViewById(R.id.edEmailId);
        edIssues = findViewById(R.id.edIssues);
        imvUploadImageOne = findViewById(R.id.imvUploadImageOne);
        imvUploadImageTwo = findViewById(R.id.imvUploadImageTwo);
        imvUploadImageThree = findViewById(R.id.imvUploadImageThree);
        imvUploadImageFour = findViewById(R.id.imvUploadImageFour);
        deleteOne = findViewById(R.id.deleteOne);
        deleteTwo = findViewById(R.id.deleteTwo);
        deleteThree = findViewById(R.id.deleteThree);
        deleteFour = findViewById(R.id.deleteFour);
        progressBarOne = findViewById(R.id.progressBarOne);
        progressBarTwo = findViewById(R.id.progressBarTwo);
        progressBarThree = findViewById(R.id.progressBarThree);
        progressBarFour = findViewById(R.id.progressBarFour);
        View layoutOne = findViewById(R.id.layoutOne);
        View layoutTwo = findViewById(R.id.layoutTwo);
        View layoutThree = findViewById(R.id.layoutThree);
        View layoutFour = findViewById(R.id.layoutFour);
        issueType = findViewById(R.id.issueType);
        subIssueType = findViewById(R.id.subIssueType);

        edEmailId.setText(ProfileData.getUserEmail(this));

        // The four slot containers, the submit button and the four delete icons all go to onClick
        // below, which dispatches by view id.
        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        layoutThree.setOnClickListener(this);
        layoutFour.setOnClickListener(this);
        tvSubmit = findViewById(R.id.tvSubmit);
        layThankyou = findViewById(R.id.layThankyou);
        layRaiseTicket = findViewById(R.id.layRaiseTicket);
        orderItemLayout = findViewById(R.id.orderItemLayout);
        tvSubmit.setOnClickListener(this);
        deleteOne.setOnClickListener(this);
        deleteTwo.setOnClickListener(this);
        deleteThree.setOnClickListener(this);
        deleteFour.setOnClickListener(this);

        layRaiseTicket.setVisibility(View.VISIBLE);

        TextView productTitle = findViewById(R.id.productTitle);
        ImageView productImage = findViewById(R.id.productImage);
        TextView accessoriesOrderId = findViewById(R.id.accessoriesOrderId);

        // The spinners are only filled when the cache holds non-empty JSON other than the text
        // "null" that parses into a response with issue types. Otherwise both spinners stay empty.
        String cachedData= CacheUtil.retrieve(REQUEST.SUPPORT_PICK_ORDER_PRODUCT);
        SupportPickOrderProductResponse response = new Gson().fromJson(cachedData,SupportPickOrderProductResponse.class);
        if(!TextUtils.isEmpty(cachedData)&&!"null".equalsIgnoreCase(cachedData)&&response!=null && response.getData()!=null && response.getData().getIssueTypes()!=null){
            itemTypes = response.getData().getIssueTypes().getItemTypes();
            items=getItems(itemTypes);
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items);
            issueType.setAdapter(adapter);
            // Position 0 is treated by validateEnquiry as "nothing chosen", so the first entry
            // acts as a placeholder.
            issueType.setSelection(0);
            issueType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView parent, View view, int position, long id)
                {

                    // The sub-issue adapter is rebuilt on every selection, so its positions always
                    // match the subTypes of the chosen type. For example, a type with three sub
                    // types gets a three-entry list with entry 0 selected.
                    if(itemTypes!=null && itemTypes!=null && ((ItemTypes)itemTypes.get(position)).getSubTypes().size()>0) {
                        ArrayAdapter adapter = new ArrayAdapter(OrderRaiseTicket.this, android.R.layout.simple_spinner_dropdown_item, getSubTypes(((ItemTypes)itemTypes.get(position)).getSubTypes()));
                        subIssueType.setAdapter(adapter);
                        subIssueType.setSelection(0);
                        subIssueType.setVisibility(View.VISIBLE);
                    }else {
                        // A type without sub types hides the second spinner, and validateEnquiry
                        // then does not require a sub choice.
                        subIssueType.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView parent)
                {
                }
            });
        }

        // This extra must be present, as it fills the header and supplies the productId and order
        // id sent with the ticket.
        OrderListData orderListData = (OrderListData) getIntent().getSerializableExtra("orderListData");

        productTitle.setText(orderListData.getProductTitle());
        accessoriesOrderId.setText(orderListData.getAccessoriesOrderId());
        ImagesUtils.getImage(getApplicationContext(),orderListData.getProductImage(),productImage);
        productId = orderListData.getProductId();
        strAccessoriesOrderId = orderListData.getAccessoriesOrderId();
    }

    /**
     * Maps each ItemTypes to its title, keeping the order, so spinner position i always refers to
     * itemTypes.get(i).
     */
    private ArrayList getItems(ArrayList itemTypes) {
        ArrayList<String> list= new ArrayList();
        for(ItemTypes object : (ArrayList<ItemTypes>)itemTypes){
            list.add(object.getTitle());
        }
        return list;
    }

    /**
     * Same mapping for sub types, so sub-spinner position i refers to the i-th SubTypes of the
     * chosen issue type.
     */
    private ArrayList getSubTypes(ArrayList subTypes) {
        ArrayList<String> list= new ArrayList();
        for(SubTypes object : (ArrayList<SubTypes>)subTypes){
            list.add(object.getSubType());
        }
        return list;
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem mi) {
        return false;
    }

    /**
     * Hands the permission request to PermissionConstant with this activity as the
     * IPermissionCheck, so the outcome arrives in isPermissionGranted.
     */
    public void callAndroid13PermissionActivity(int requestCode, int permissionType) {
        PermissionConstant.Companion permissionConstant = PermissionConstant.Companion;
        permissionConstant.callPermissionActivity(OrderRaiseTicket.this, permissionType, this);
    }

    @Override
    public void onClick(View v) {
        // Each slot click records its slot before asking for permission, so that every later step
        // writes into that slot.
        if(v.getId()==R.id.layoutOne){
            gallerySelection = 1;
            PermissionConstant.Companion permissionConstant = PermissionConstant.Companion;
            callAndroid13PermissionActivity(1010, permissionConstant.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
        } else if(v.getId()==R.id.layoutTwo){
            gallerySelection = 2;
            PermissionConstant.Companion permissionConstant = PermissionConstant.Companion;
            callAndroid13PermissionActivity(1010, permissionConstant.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
        } else if(v.getId()==R.id.layoutThree){
            gallerySelection = 3;
            PermissionConstant.Companion permissionConstant = PermissionConstant.Companion;
            callAndroid13PermissionActivity(1010, permissionConstant.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
        } else if(v.getId()==R.id.layoutFour){
            gallerySelection = 4;
            PermissionConstant.Companion permissionConstant = PermissionConstant.Companion;
            callAndroid13PermissionActivity(1010, permissionConstant.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
        }  else if(v.getId()==R.id.tvSubmit){
            // After a successful ticket the same button reads "Done" and only closes the screen,
            // which sends RESULT_OK through onBackPressed.
            if(ticketRaiseAction){
                onBackPressed();
            }else {
                validateEnquiry();
            }
        } else if(v.getId()==R.id.deleteOne){
            // Clearing the URL to "" drops this slot from the attachments array on submit. The
            // local image file written earlier is not touched here.
            imvUploadImageOne.setImageResource(0);
            imageUrlOne = "";
            deleteOne.setVisibility(View.GONE);
        } else  if(v.getId()==R.id.deleteTwo){
            imvUploadImageTwo.setImageResource(0);
            imageUrlTwo = "";
            deleteTwo.setVisibility(View.GONE);
        }else  if(v.getId()==R.id.deleteThree){
            imvUploadImageThree.setImageResource(0);
            imageUrlThree = "";
            deleteThree.setVisibility(View.GONE);
        }else  if(v.getId()==R.id.deleteFour){
            imvUploadImageFour.setImageResource(0);
            imageUrlFour = "";
            deleteFour.setVisibility(View.GONE);
        }
    }

    /**
     * The chosen entry is matched by its text, so the labels in the array and in the comparisons
     * must stay identical.
     */
    public void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    galleryIntent();
                }
            }
        });
        builder.show();
    }

    /**
     * Uses the same request code as the camera. The result carries a data URI and no capture
     * action, which is how onActivityResult picks the gallery path.
     */
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select File"),CAMERA_REQUEST);

    }

    private void cameraIntent()
    {
        // The file is named by the current time in milliseconds and placed in a MyDir folder under
        // CommonMethods.getFolderPath. mkdirs makes sure the folder exists before the camera
        // writes into it.
        File folder = new File(CommonMethods.getFolderPath(this) + File.separator+"MyDir"+File.separator);
        folder.mkdirs();
        String fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";

        cameraImageMainDirectory = new File(folder,fileName);
        outputFileUri = Uri.fromFile(cameraImageMainDirectory);

        // FileProvider only issues a URI when this authority matches a provider declared for the
        // app and the file lies under one of its configured paths.
        outputFileUri = FileProvider.getUriForFile(this, "com.branoza.GalriDex.fileprovider", cameraImageMainDirectory);

        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        // The write grant lets the camera app write into the content URI it is given.
        cameraIntent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        cameraIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
        // With EXTRA_OUTPUT set, the camera saves the full image to that URI and usually returns
        // no data URI, which onActivityResult relies on to recognise a camera result.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);

    }


    private void validateEnquiry(){
        // Submits only when the email is valid, the description is non-empty, the cache was
        // loaded, an issue other than position 0 is chosen, and either that issue has no sub types
        // or a sub type other than position 0 is chosen.
        if(CommonMethods.isValidEmail(edEmailId.getText().toString().trim()) && !TextUtils.isEmpty(edIssues.getText().toString().trim()) && itemTypes!=null && issueType.getSelectedItemPosition()!=0 && (((ItemTypes)itemTypes.get(issueType.getSelectedItemPosition())).getSubTypes().size()==0|| subIssueType.getSelectedItemPosition()!=0)){
            submitReport();
        } else {
            // Otherwise one toast is shown, checking in this order: email, issue, sub issue, then
            // description. For example, a valid email with issue position 2 and sub position 0
            // gives "Select issue details".
            if(!TextUtils.isEmpty(edEmailId.getText().toString().trim()) && CommonMethods.isValidEmail(edEmailId.getText().toString().trim())){
                if(issueType.getSelectedItemPosition()==0) {
                    CommonMethods.shortToast(this,"Select an issue");
                } else if(subIssueType.getSelectedItemPosition()==0){
                    CommonMethods.shortToast(this,"Select issue details");
                } else if(TextUtils.isEmpty(edIssues.getText().toString().trim())){
                    CommonMethods.shortToast(this,getString(R.string.description_not_empty));
                }
            } else{
                CommonMethods.shortToast(this,getString(R.string.err_msg_email));
            }
        }
    }

    private void submitReport() {
        // Without a network only a toast is shown and nothing is sent.
        if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
            pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.text_please_wait));
            pleaseWaitDialog.show();
            // Starts from the map supplied by NetworkManager, and the ticket fields are added on
            // top of it.
            Map<String, Object> maps = NetworkManager.getInstance().getRequestQueryMap();
            maps.put("userEmail", edEmailId.getText().toString().trim());

            try {
                // The remark is URL-encoded as UTF-8. Every Java platform supports UTF-8, so the
                // catch branch does not run in practice.
                maps.put("remark", URLEncoder.encode(edIssues.getText().toString().trim(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
            }
            maps.put("productId", productId);
            maps.put("accessoriesOrderId", strAccessoriesOrderId);

            // The attachments keep slot order and skip empty slots. For example, with slots 1 and
            // 3 uploaded, the array holds two URLs with slot 1 first.
            JSONArray attachmentjsonArray = new JSONArray();
            if(!TextUtils.isEmpty(imageUrlOne)){
                attachmentjsonArray.put(imageUrlOne);
            }
            if(!TextUtils.isEmpty(imageUrlTwo)){
                attachmentjsonArray.put(imageUrlTwo);
            }
            if(!TextUtils.isEmpty(imageUrlThree)){
                attachmentjsonArray.put(imageUrlThree);
            }
            if(!TextUtils.isEmpty(imageUrlFour)){
                attachmentjsonArray.put(imageUrlFour);
            }

            maps.put("attachments", attachmentjsonArray.toString());
            // The spinner labels are sent as the issue values, not their positions.
            maps.put("issueType", issueType.getSelectedItem());
            maps.put("subIssueType", subIssueType.getSelectedItem());

            NetworkManager.getInstance().request(getApplicationContext(), maps, REQUEST.SUPPORT_CREATE_TICKET,
                    new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            // The wait dialog is dismissed in both callbacks, so it never outlives
                            // the request.
                            BaseResponse serverResponse = (BaseResponse) response.body();
                            pleaseWaitDialog.dismiss();
                            if(serverResponse!=null){
                                try {
                                    // Only code 200 swaps in the thank-you view and sets both
                                    // flags. Any other code is only logged, and the form stays
                                    // open for another try.
                                    if(serverResponse.getCode()==200) {
                                        isDataChanged=true;
                                        CommonMethods.printLog("e","Success","onSuccess 200");
                                        layRaiseTicket.setVisibility(View.GONE);
                                        tvSubmit.setText("Done");
                                        ticketRaiseAction = true;
                                        orderItemLayout.setVisibility(View.GONE);
                                        layThankyou.setVisibility(View.VISIBLE);
                                    } else {
                                        CommonMethods.printLog("e","Failed","onSuccess not 200");
                                    }
                                } catch (Exception e){
                                    CommonMethods.printStackTrace(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            pleaseWaitDialog.dismiss();
                        }
                    });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the permission activity's result. A positive result opens the same picker dialog
        // that isPermissionGranted opens.
        if(requestCode==1010){
            if (resultCode == RESULT_OK) {
                selectImage();
            }
            return;
        } else {

            if (resultCode == RESULT_OK) {
                Uri uri;
                Bitmap bmp = null;
                Boolean isCamera = false;
                try {
                    switch (requestCode){
                        case CAMERA_REQUEST:
                            // Called before decoding, so the slot's delete icon and progress bar
                            // appear even if a later step throws.
                            enableDeleteButton();
                            // A camera result is recognised by a missing data URI, or by a data
                            // URI carrying the capture action. A data URI with no action is
                            // treated as a gallery pick.
                            if(data == null || data.getData() == null)
                            {
                                isCamera = true;
                            }
                            else
                            {
                                final String action = data.getAction();
                                if(action == null)
                                {
                                    isCamera = false;
                                }
                                else
                                {
                                    isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                                }
                            }

                            if(isCamera)
                            {
                                // Reads the full-size photo from the URI given to the camera,
                                // which may have been restored in onCreate.
                                bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), outputFileUri);

                                bmp = ImagesUtils.createFoodBitmap(bmp);
                                setImage(bmp, CAMERA_DATA);
                            }
                            else
                            {
                                // Replacing outputFileUri with the picked URI lets setImage read
                                // that image's EXIF orientation.
                                outputFileUri = data == null ? null : data.getData();
                                uri = data.getData();
                                bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                bmp = ImagesUtils.createFoodBitmap(bmp);
                                ImagesUtils.convertBitmapRGB_565(bmp, Bitmap.Config.RGB_565);
                                setImage(bmp, GALLERY_DATA);
                            }
                            break;
                        // A result under request code 1 carries its image URI as a "URI" extra.
                        // setImage gets tag 1, which matches neither source tag, so it only shows
                        // the bitmap before uploading.
                        case 1:
                            uri = Uri.parse(data.getExtras().getString("URI"));
                            bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            bmp = ImagesUtils.createFoodBitmap(bmp);
                            ImagesUtils.convertBitmapRGB_565(bmp, Bitmap.Config.RGB_565);
                            setImage(bmp, 1);
                            break;
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

            }
        }
    }

    /**
     * Shows the delete icon and progress bar for the current slot. The progress bar is hidden
     * again only by a code 200 upload reply.
     */
    private void enableDeleteButton() {
        if (gallerySelection == 1){
            deleteOne.setVisibility(View.VISIBLE);
            progressBarOne.setVisibility(View.VISIBLE);
        } else if (gallerySelection == 2){
            deleteTwo.setVisibility(View.VISIBLE);
            progressBarTwo.setVisibility(View.VISIBLE);
        } else if (gallerySelection == 3){
            deleteThree.setVisibility(View.VISIBLE);
            progressBarThree.setVisibility(View.VISIBLE);
        } else if (gallerySelection == 4){
            deleteFour.setVisibility(View.VISIBLE);
            progressBarFour.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For both source tags the bitmap is rotated by the EXIF orientation read from outputFileUri,
     * compressed to JPEG at quality 100, written to a new file in the app's files directory,
     * shown, and then the slot view is pointed at that file's URI. Any other tag only shows the
     * bitmap. Every path ends in uploadImage.
     */
    private void setImage(Bitmap bmp, int fromGallery) {
        if(fromGallery == GALLERY_DATA)
        {
            try {
                ExifInterface exif = new ExifInterface(CommonMethods.getPath(this, outputFileUri));
                int orientation =
                        exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                // If reading EXIF throws, the bitmap keeps its decoded orientation and processing
                // continues.
                bmp = CommonMethods.rotateBitmap(bmp, orientation);
            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
            }

            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            ImagesUtils.convertBitmapRGB_565(bmp, Bitmap.Config.RGB_565);
            final File
                    file =
                    new File(getFilesDir() + File.separator + Calendar.getInstance()
                            .getTimeInMillis() + ".jpg");
            // filePath is set before the write, because uploadImage reads it once this method
            // ends.
            filePath = file.getAbsolutePath();
            try {
                //get new file
                file.createNewFile();
                //write the bytes in file
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(stream.toByteArray());
                fos.close();
            } catch (final Exception e) {
                CommonMethods.printStackTrace(e);
            }

            setImageBitmap(bmp);
            final Uri
                    temp =
                    Uri.fromFile(file);
            // From here on outputFileUri names the saved copy and no longer the camera or gallery
            // source.
            outputFileUri = temp;
            setImageUri(temp);

        }
        else if(fromGallery == CAMERA_DATA)
        {

            try {
                ExifInterface exif = new ExifInterface(CommonMethods.getPath(this, outputFileUri));
                int orientation =
                        exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                bmp = CommonMethods.rotateBitmap(bmp, orientation);

            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
                // The camera branch shows the unrotated bitmap at once when EXIF cannot be read.
                // It is shown again after saving.
                setImageBitmap(bmp);
            }

            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            final File
                    file =
                    new File(getFilesDir() + File.separator + Calendar.getInstance()
                            .getTimeInMillis() + ".jpg");
            filePath = file.getAbsolutePath();
            try {
                //get new file
                file.createNewFile();
                //write the bytes in file
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(stream.toByteArray());
                fos.close();
            } catch (final Exception e) {
                CommonMethods.printStackTrace(e);
            }

            setImageBitmap(bmp);
            final Uri
                    temp =
                    Uri.fromFile(file);
            outputFileUri = temp;
            setImageUri(temp);
        }

        else
        {
            setImageBitmap(bmp);
        }

        // Runs for every branch, so each new slot image is sent right away rather than at submit
        // time.
        uploadImage();
    }

    /**
     * Sets the URI on the image view of the current slot. A slot outside 1 to 4 changes nothing.
     */
    private void setImageUri(Uri bmp) {
        if (gallerySelection == 1){
            imvUploadImageOne.setImageURI(bmp);
        } else if (gallerySelection == 2){
            imvUploadImageTwo.setImageURI(bmp);
        } else if (gallerySelection == 3){
            imvUploadImageThree.setImageURI(bmp);
        } else if (gallerySelection == 4){
            imvUploadImageFour.setImageURI(bmp);
        }
    }

    /**
     * Same slot dispatch as setImageUri, but with a bitmap in memory.
     */
    private void setImageBitmap(Bitmap bmp) {
        if (gallerySelection == 1){
            imvUploadImageOne.setImageBitmap(bmp);
        } else if (gallerySelection == 2){
            imvUploadImageTwo.setImageBitmap(bmp);
        } else if (gallerySelection == 3){
            imvUploadImageThree.setImageBitmap(bmp);
        } else if (gallerySelection == 4){
            imvUploadImageFour.setImageBitmap(bmp);
        }
    }

    private void uploadImage(){
        // Sends exactly one file, the last one written by setImage, as a multipart upload.
        File file1 = new File(filePath);
        List<File> files = new ArrayList<>();
        files.add(file1);
        // For example, if an upload starts for slot 2 and the user then taps slot 4, the returned
        // URL still goes to imageUrlTwo.
        final int slot = gallerySelection;
        try {
            NetworkManager.getInstance().requestMultipart(this, null, null, files, REQUEST.UPLOAD_ENDODED_IMAGE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // On code 200 the returned image URL is stored in the slot that was selected
                    // when the upload started. On failure the slot URL stays as it was, and the
                    // progress bar is left visible.
                    ServerResponse serverResponse= (ServerResponse) response.body();

                    if(serverResponse.getCode() == 200) {

                        Result data = serverResponse.getData();
                        if (slot == 1){
                            imageUrlOne = data.getImage();
                            progressBarOne.setVisibility(View.GONE);
                        } else if (slot == 2){
                            imageUrlTwo = data.getImage();
                            progressBarTwo.setVisibility(View.GONE);
                        } else if (slot == 3){
                            imageUrlThree = data.getImage();
                            progressBarThree.setVisibility(View.GONE);
                        } else if (slot == 4){
                            imageUrlFour = data.getImage();
                            progressBarFour.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.printLog("e","NetworkManager","onFailure");
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is only logged, and the slot's
            // progress bar stays visible.
            CommonMethods.printLog("e","UploadMultipartResponse","Exception");
        }
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        // A denied permission does nothing further, so the user has to tap the slot again.
        if (permissionDataModel.isGranted()) {
            selectImage();
        }
    }
}
