/*
 * Shows a star-rating form for one ordered store product, taking order and product details from
 * the launching intent, and posts the chosen stars, checked reasons and free text to the server.
 * Reason options arrive as JSON, first from a cached preference applied after a 100 ms delay, then
 * from a network fetch that refreshes the cache; filterAndSetRatingOptions splits them into one
 * array per star value. A star tap runs selectRating, which paints the stars, picks that star's
 * options and rebuilds the checkbox rows. When editing, the saved rating is fetched only after the
 * options arrive, so its reasons can pre-check the rows.
 */
package com.galridex.healthstore;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.RatingFeedbackResponse;
import com.galridex.models.healthstore.FetchRatingDetailsResponse;
import com.galridex.models.ratings.FetchRatingData;
import com.galridex.models.ratings.FetchRatingResponse;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own click listener for Cancel and Submit, and as the network callback for the submit
 * request only; both fetches use anonymous callbacks.
 */
public class StoreProductRatingActivity extends Activity implements View.OnClickListener, NetworkManager.RequestCallback {

  public Context context;
  public ImageView ivProfile;
  public LinearLayout llUserRatingOptions;
  public EditText etUserMessage;
  public ScrollView scrollView;
  /**
   * Set by the first rating change after it starts the scroll animation, so later rating changes
   * do not scroll again.
   */
  public boolean isRatingClicked = false;
  public PleaseWaitDialog pleaseWaitDialog;
  public String orderId, image, productName, productId, ratingLogId, comment,reasons;
  /**
   * Current star count, where 0 means none chosen and blocks submitting; set from the intent, a
   * star tap or the fetched rating detail.
   */
  public int userGivenRating = 0;
  public JSONObject jsonRating;
  public TextView tvOrderId, tvProductTitle, btnCancel, btnSubmit;
  public LinearLayout lytRatingStars;
  /**
   * Reason options per star value, filled by filterAndSetRatingOptions; any of them stays null
   * when the data lacks that star key.
   */
  public JSONArray jsonArrayRating5Options, jsonArrayRating4Options, jsonArrayRating3Options, jsonArrayRating2Options, jsonArrayRating1Options;
  /**
   * Only its emptiness is read: setRatingTextAndIdInArray does nothing until
   * filterAndSetRatingOptions has added its single marker entry.
   */
  public ArrayList listHavingRatingOptions;
  /**
   * Parallel with arrRatingDescription: index i holds the id and label of the i-th checkbox row,
   * which sendRatingToServer relies on to map checked rows back to ids.
   */
  public String[] arrRatingId = null;
  public String[] arrRatingDescription = null;
  public String ratingOptionsData = "";

  /**
   * Reason ids of a saved rating being edited; they pre-check rows on the next rebuild and are
   * then cleared.
   */
  public ArrayList selectedReasons;
  public boolean editing = false;
  /**
   * When true the form opens with only the stars and no wait dialog on fetch; a star tap reveals
   * the rest through showFullPopup.
   */
  public boolean fromHome = false;

  public View icClose;
  public String vendor ="";

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.store_product_rating_activity);
    context = this;
    pleaseWaitDialog = new PleaseWaitDialog(this, "Submitting Feedback...");
    // initViews must run first, because initListeners and initData dereference the view fields it
    // assigns.
    initViews();
    initListeners();
    initData();

    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.Store_Rating_Popup, "", "Store"));
  }

  public final void initViews() {
    scrollView = findViewById(R.id.scrollView);
    ivProfile = findViewById(R.id.ivProfile);
    llUserRatingOptions = findViewById(R.id.llUserRatingOptions);
    etUserMessage = findViewById(R.id.etUserMessage);
    lytRatingStars = findViewById(R.id.lytRatingStars);
    tvOrderId = findViewById(R.id.tvOrderId);
    tvProductTitle = findViewById(R.id.tvProductTitle);
    btnCancel = findViewById(R.id.btnCancel);
    btnSubmit = findViewById(R.id.btnSubmit);
    lytButtons = findViewById(R.id.lytButtons);
   divider = findViewById(R.id.divider);
   icClose = findViewById(R.id.icClose);

  }

  public final void initListeners() {
    // Stars are matched by position: the child at index i sets a rating of i + 1, so the layout
    // must hold only ImageViews in ascending order.
    for (int index = 0; index < lytRatingStars.getChildCount(); index++) {
      final int pos = index;
      ImageView imageView = (ImageView) lytRatingStars.getChildAt(pos);
      imageView.setOnClickListener(v -> {
        selectRating(pos + 1, lytRatingStars);
        showFullPopup();
      });
    }

    btnCancel.setOnClickListener(this);
    btnSubmit.setOnClickListener(this);
    icClose.setOnClickListener((v) ->{finish();});


  }

  public final void initData() {
    listHavingRatingOptions = new ArrayList();
    ratingOptionsData = (String) CommonMethods.getPreferences(this, "key_rating_option", 2);
    Bundle b = getIntent().getExtras();
    if (b != null) {
      orderId = b.getString("orderId", "");
      image = b.getString("image", "");
      productName = b.getString("productName", "");
      productId = b.getString("productId", "");
      userGivenRating = b.getInt("rating", 0);
      // A missing ratingLogId or vendor becomes an empty string instead of null.
      ratingLogId  = b.getString("ratingLogId")!=null?b.getString("ratingLogId",""):"";
      vendor  = b.getString("vendor")!=null?b.getString("vendor",""):"";
      editing = b.getBoolean("editing",false);

      fromHome = b.getBoolean("fromHome",false);
    }

    // Cached options are applied through a 100 ms delayed post, while the fetch below runs on its
    // own and reapplies fresh data when it succeeds.
    if (!TextUtils.isEmpty(ratingOptionsData)) {
      new Handler().postDelayed(this::setRatingDefaultData, 100);
    }
    // Offline, only a toast is shown, so the stars start blank and the saved rating is not loaded
    // even when editing.
    if (CommonMethods.isNetworkAvailable(this)) {
      fetchRatingOptions();
    } else {
      CommonMethods.timeToast(context, context.getResources().getString(R.string.no_Internet_connection));
    }

    ImagesUtils.getCircularImage(getApplicationContext(), image, ivProfile);
    tvProductTitle.setText(productName);
    tvOrderId.setText(String.format("Order Id: %s", orderId));

    if (fromHome){
      lytButtons.setVisibility(View.GONE);
      etUserMessage.setVisibility(View.GONE);
      llUserRatingOptions.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
    }
  }

  /**
   * Undoes the hiding done for fromHome; it runs on every star tap and has no effect when
   * everything is already visible.
   */
  public final void showFullPopup(){
    lytButtons.setVisibility(View.VISIBLE);
    etUserMessage.setVisibility(View.VISIBLE);
    llUserRatingOptions.setVisibility(View.VISIBLE);
    divider.setVisibility(View.VISIBLE);


  }

  /**
   * On HTTP 200 the options are cached with their last-updated time and parsed; then, when
   * editing, the saved rating is loaded and the dialog stays up until that call ends, otherwise
   * the intent rating is applied, e.g. rating 3 fills three stars and shows the 3-star reasons.
   */
  public final void fetchRatingOptions() {
   if (!fromHome){ showPleaseWaitDialog("Fetching details...");}
    NetworkManager.getInstance().request(context, REQUEST.FETCH_RATING_OPTIONS, new NetworkManager.RequestCallback() {
      @Override
      public void onSuccess(REQUEST request, Response response) {

        FetchRatingResponse feedbackResponse = (FetchRatingResponse) response.body();

        if (feedbackResponse != null && feedbackResponse.getCode() == HttpURLConnection.HTTP_OK) {
          Gson gson = new Gson();

          FetchRatingData data = feedbackResponse.getData();
          String lastUpdatedTimeString = data.getLastUpdatedTime();
          // Re-serializing with Gson gives one string format for both the cache and
          // setRatingDefaultData.
          ratingOptionsData = gson.toJson(data);

          CommonMethods.saveStringPreferences(context, "key_rating_option", ratingOptionsData);
          CommonMethods.saveStringPreferences(context, "key_rating_option_updated_time", lastUpdatedTimeString);
          CommonMethods.printLog("v", "rating option response=", "" + response);

          setRatingDefaultData();

          if (editing){
            fetchRatingDetail();
          }else {
            dismissPleaseWaitDialog();
            selectRating(userGivenRating, lytRatingStars);
          }
        } else {
          dismissPleaseWaitDialog();
        }
      }

      @Override
      public void onFailure(REQUEST request, Response response) {
        dismissPleaseWaitDialog();
      }
    });
  }

  /**
   * Loads the stored rating for ratingLogId and restores its stars, text and reasons;
   * selectedReasons must be set before selectRating, because the row rebuild inside it checks each
   * row against that list.
   */
  public final void fetchRatingDetail() {
    showPleaseWaitDialog("Fetching details...");
    Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
    queryMap.put("ratingLogId", ratingLogId);
    NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.FETCH_RATING_DETAIL, new NetworkManager.RequestCallback() {
      @Override
      public void onSuccess(REQUEST request, Response response) {
        FetchRatingDetailsResponse userSelectedRatingDetailsResponse = (FetchRatingDetailsResponse) response.body();

        if (userSelectedRatingDetailsResponse.getCode() == HttpURLConnection.HTTP_OK) {
          selectedReasons = userSelectedRatingDetailsResponse.getData().getReasons();
          userGivenRating= Integer.parseInt( userSelectedRatingDetailsResponse.getData().getStarRating());
          selectRating(userGivenRating, lytRatingStars);
          etUserMessage.setText(userSelectedRatingDetailsResponse.getData().getFeedbackText());

        }else {
          CommonMethods.shortToast(StoreProductRatingActivity.this, getString(R.string.something_went_wrong));
        }

        dismissPleaseWaitDialog();
      }

      @Override
      public void onFailure(REQUEST request, Response response) {
        CommonMethods.shortToast(StoreProductRatingActivity.this, getString(R.string.something_went_wrong));
        dismissPleaseWaitDialog();
      }
    });

  }

  /**
   * Keeps the "ratings" object of the options string; when parsing fails or the key is absent an
   * empty object is used, which leaves the per-star arrays as they were. Stars and rows are not
   * repainted here.
   */
  public final void setRatingDefaultData() {

    if (ratingOptionsData != null && ratingOptionsData.length() > 0) {
      try {
        JSONObject jsonObjectRating = new JSONObject(ratingOptionsData);
        jsonRating = jsonObjectRating.optJSONObject("ratings");
      } catch (Exception e) {
        CommonMethods.printStackTrace(e);
      }
      if (jsonRating == null) {
        jsonRating = new JSONObject();
      }
    }

    CommonMethods.hideKeyboard(StoreProductRatingActivity.this, etUserMessage);
    setEarlyVideoExitRating();
  }

  @Override
  public void onClick(View view) {
    int tId = view.getId();
    if (tId == R.id.btnSubmit) {
      sendRating();
    } else if (tId == R.id.btnCancel) {
      onBackPressed();
    }
  }

  /**
   * Finds the checkbox with id cbxRating inside each row inflated by setOptionsForRatingClicked
   * and counts the checked ones.
   */
  public int getSelectedReasonsCount() {
    int reasonsCount = 0;
    for (int i = 0; i < llUserRatingOptions.getChildCount(); i++) {
      View currentView = llUserRatingOptions.getChildAt(i);
      CheckBox checkBox = currentView.findViewById(R.id.cbxRating);
      if (checkBox.isChecked())
        reasonsCount += 1;
    }
    return reasonsCount;
  }

  public final void sendRating() {
    try {
      if (userGivenRating > 0) {
        if (CommonMethods.isNetworkAvailable(context)) {
          // Five stars may be sent with no reason; any lower rating needs at least one checked
          // row.
          if (userGivenRating != 5 && getSelectedReasonsCount() == 0) {
            CommonMethods.shortToast(this, "Please select at least 1 reason.");
          } else {
            sendRatingToServer();
          }
        } else {
          CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
        }
      } else {
        CommonMethods.shortToast(context, getString(R.string.select_rating));
      }
    } catch (Exception e) {
      CommonMethods.printStackTrace(e);
    }
  }

  public final void sendRatingToServer() {
    try {
      // The text is URL-encoded as UTF-8 before going into the request map, e.g. "very good"
      // becomes "very+good".
      comment = URLEncoder.encode(etUserMessage.getText().toString(), "UTF-8");



      JsonArray jsonArray = new JsonArray();
      JsonArray reasonsArray = new JsonArray();

      for (int i = 0; i < llUserRatingOptions.getChildCount(); i++) {
        View currentView = llUserRatingOptions.getChildAt(i);
        CheckBox cbxRating = currentView.findViewById(R.id.cbxRating);

        if (cbxRating.isChecked()){
          // Row index i maps to arrRatingId[i], which holds because the rows were built from the
          // current arrays.
          jsonArray.add(arrRatingId[i]);
          reasonsArray.add(arrRatingDescription[i]);
        }
      }

      reasons = jsonArray.toString();
      // Stripping the quotes turns the JSON array of ids "3" and "7" into [3,7].
      reasons = reasons.replaceAll("\"", "");

      Map<String, Object> feedbackData = NetworkManager.getInstance().getRequestQueryMap();
      feedbackData.put("productId", productId);
      feedbackData.put("accessoriesOrderId", orderId);
      feedbackData.put("starRating", userGivenRating);
      feedbackData.put("feedbackText", comment);
      feedbackData.put("reasons", reasons);

      // The reply comes back to this activity's own onSuccess or onFailure, which dismiss the
      // dialog shown next.
      NetworkManager.getInstance().request(getApplicationContext(), feedbackData, REQUEST.STORE_SUBMIT_RATING, this);
      showPleaseWaitDialog("Submitting Feedback...");

      // A non-numeric productId is reported to analytics as 0.
      int productId1 =0;
      try {
        productId1 = Integer.parseInt(productId);
      }catch (Exception e){}

      ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0,"Rating",ClevertapFirebaseAnalyticsUtils.getRatingHashMap("Store",productId1,productName,userGivenRating,reasonsArray.toString(),comment,CommonSharedPreferences.getAppStartFromValue(this,"app_start_from") ));


    } catch (Exception e) {
      CommonMethods.printStackTrace(e);
    }
  }

  /**
   * Recomputes the option arrays for the rating, then rebuilds the checkbox rows from them.
   */
  public final void  hanldeRatingClick(int userGivenRating) {
    setRatingTextAndIdInArray(userGivenRating);
    setOptionsForRatingClicked();
  }

  public View lytButtons, divider;

  /**
   * Children before index userGivenRating are filled and the rest blanked, e.g. rating 2 fills
   * indexes 0 and 1 of five stars; rating 0 blanks every star.
   */
  public final void selectRating(int userGivenRating, ViewGroup lytStars) {
    this.userGivenRating = userGivenRating;
    for (int index = 0; index < lytStars.getChildCount(); index++) {
      ImageView imageView = (ImageView) lytStars.getChildAt(index);
      if (index < userGivenRating) {
        setFill(imageView);
      } else {
        setBlank(imageView);
      }
    }
    hanldeRatingClick(userGivenRating);
  }

  public final void setBlank(ImageView imageView) {
    imageView.setImageDrawable(getResources().getDrawable(R.drawable.store_rating_star_blank));
  }

  public final void setFill(ImageView imageView) {
    imageView.setImageDrawable(getResources().getDrawable(R.drawable.store_rating_star_fill));
  }

  /**
   * Does nothing until options have been parsed; otherwise fills the parallel id and description
   * arrays from the chosen star's option list.
   */
  public final void setRatingTextAndIdInArray(int rating) {
    if (listHavingRatingOptions != null && listHavingRatingOptions.size() > 0) {
      String starRating = String.valueOf(rating);
      JSONArray jsonArrayRatingOptions = null;
      switch (starRating) {
        case "1":
          jsonArrayRatingOptions = jsonArrayRating1Options;
          break;
        case "2":
          jsonArrayRatingOptions = jsonArrayRating2Options;
          break;
        case "3":
          jsonArrayRatingOptions = jsonArrayRating3Options;
          break;
        case "4":
          jsonArrayRatingOptions = jsonArrayRating4Options;
          break;
        case "5":
          jsonArrayRatingOptions = jsonArrayRating5Options;
          break;
      }

      if (jsonArrayRatingOptions != null && jsonArrayRatingOptions.length() != 0) {
        arrRatingDescription = new String[jsonArrayRatingOptions.length()];
        arrRatingId = new String[jsonArrayRatingOptions.length()];
        for (int i = 0; i < jsonArrayRatingOptions.length(); i++) {
          JSONObject object = jsonArrayRatingOptions.optJSONObject(i);
          arrRatingId[i] = object.optString("ratingId");
          arrRatingDescription[i] = object.optString("description");
        }

      } else {
        // No options for this rating: fall back to a neighbouring rating, wrapping around 1..5
        int newRating = 5;
        // The direction comes from the field userGivenRating, not the parameter: when it is 5 the
        // search walks down, e.g. 5 to 4, otherwise up, e.g. 2 to 3, with 5 wrapping to 1.
        if (userGivenRating==5){
            newRating = rating-1;
            if (newRating < 1){
              newRating = 5;
            }
        }else {
          newRating = rating + 1;
          if (newRating > 5) {
            newRating = 1;
          }
        }
        setRatingTextAndIdInArray(newRating);
      }
    }
  }

  /**
   * Replaces every row with one checkbox per description, pre-checking ids found in
   * selectedReasons.
   */
  public final void setOptionsForRatingClicked() {
    llUserRatingOptions.removeAllViews();

    if (arrRatingDescription != null && arrRatingDescription.length > 0) {
      for (int index = 0; index < arrRatingDescription.length; index++) {
        String title = arrRatingDescription[index];
        View view = getLayoutInflater().inflate(R.layout.row_item_rating, null);
        CheckBox checkBox = view.findViewById(R.id.cbxRating);
        checkBox.setText(title);
        checkBox.setTextColor(getResources().getColor(R.color.title_fontColor_one));

        if (checkOptionSelected(arrRatingId[index])) {
          checkBox.setChecked(true);
        }else {
          checkBox.setChecked(false);
        }
        llUserRatingOptions.addView(view);
      }
    }
    // Clearing here applies saved reasons only to the first rebuild after they load; a later star
    // change shows its rows unchecked.
    if (selectedReasons!=null)
      selectedReasons.clear();

    // The scroll is posted 100 ms later and animates over 700 ms to ivProfile's bottom as laid out
    // at that moment.
    if (!isRatingClicked) {
      scrollView.postDelayed(() -> {
        isRatingClicked = true;
        ObjectAnimator.ofInt(scrollView, "scrollY", ivProfile.getBottom()).setDuration(700).start();
      }, 100);
    }
  }

  /**
   * Compares the id by string equality with each entry of selectedReasons, whose entries are cast
   * to String.
   */
  public final boolean checkOptionSelected(String id){
    if (selectedReasons!=null){
      for (String reasoId : (ArrayList<String>) selectedReasons) {
        if (reasoId.equals(id)) {
          return true;
        }
      }
    }
   return false;
  }

  @Override
  public void onSuccess(REQUEST request, Response response) {
    try {
      dismissPleaseWaitDialog();
      RatingFeedbackResponse mRatingFeedbackResponse = (RatingFeedbackResponse) response.body();

      if (mRatingFeedbackResponse != null) {

        if (mRatingFeedbackResponse.getCode() == HttpURLConnection.HTTP_OK) {
          setResult(RESULT_OK);
          CommonMethods.shortToast(this, mRatingFeedbackResponse.getData().getMessage());
          Intent intent = new Intent();
          intent.putExtra("accessoriesOrderId",mRatingFeedbackResponse.getData().getAccessoriesOrderId());
          intent.putExtra("productId",mRatingFeedbackResponse.getData().getProductId());
          intent.putExtra("ratingLogId",mRatingFeedbackResponse.getData().getRatingLogId());
          intent.putExtra("starRating",mRatingFeedbackResponse.getData().getStarRating());
          setResult(RESULT_OK, intent);

          finish();
        } else {
          if (mRatingFeedbackResponse.getData() != null && !TextUtils.isEmpty(mRatingFeedbackResponse.getData().getMessage())) {
            String message = mRatingFeedbackResponse.getData().getMessage();
            CommonMethods.shortToast(context, message);
          } else {
            CommonMethods.shortToast(context, "Something went wrong!");
          }
        }
      }
    } catch (Exception ex) {
      CommonMethods.printStackTrace(ex);
    }
  }

  @Override
  public void onFailure(REQUEST request, Response response) {
    dismissPleaseWaitDialog();
  }

  /**
   * Does nothing once the activity is finishing or destroyed, so a late network reply never
   * touches a gone window.
   */
  public final void dismissPleaseWaitDialog() {
    if (!isDestroyed() && !isFinishing() && context != null) {
      if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
        pleaseWaitDialog.dismiss();
      }
    }
  }

  /**
   * Skips when the dialog is already showing, so the detail fetch that follows the options fetch
   * reuses the same dialog.
   */
  public final void showPleaseWaitDialog(String msg) {
    if (!isDestroyed() && !isFinishing() && context != null) {
      if (pleaseWaitDialog != null && !pleaseWaitDialog.isShowing()) {
        pleaseWaitDialog.show(msg);
      }
    }
  }

  /**
   * Only the "storeproductrating" entry of the ratings object is used; when it is absent the
   * per-star arrays keep their previous values.
   */
  public final void setEarlyVideoExitRating() {
    if (jsonRating.has("storeproductrating")) {
      JSONArray jsonArrayEarlyVideoPollRatings = jsonRating.optJSONArray("storeproductrating");
      filterAndSetRatingOptions(jsonArrayEarlyVideoPollRatings);
    }
  }

  /**
   * Expects an array whose first element is itself an array of single-key objects such as {"4":
   * [...]}; only the first key of each object is read and keys outside 1 to 5 are ignored. The
   * marker list is cleared first, but the per-star arrays are not reset.
   */
  public final void filterAndSetRatingOptions(JSONArray jsonArrayData) {
    listHavingRatingOptions.clear();
    if (jsonArrayData != null && jsonArrayData.length() > 0) {
      JSONArray jsonArray = jsonArrayData.optJSONArray(0);
      if (jsonArray != null && jsonArray.length() > 0) {
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONArray jsonArrayOptions = null;
          JSONObject jsonObject = jsonArray.optJSONObject(i);
          if (jsonObject != null) {
            // Each entry maps a star rating key ("1".."5") to its options
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            if (iterator.hasNext()) {
              key = iterator.next();
            }
            if (key != null && key.length() > 0) {
              jsonArrayOptions = jsonObject.optJSONArray(key);
              if (jsonArrayOptions != null) {
                switch (key) {
                  case "1":
                    jsonArrayRating1Options = jsonArrayOptions;
                    break;
                  case "2":
                    jsonArrayRating2Options = jsonArrayOptions;
                    break;
                  case "3":
                    jsonArrayRating3Options = jsonArrayOptions;
                    break;
                  case "4":
                    jsonArrayRating4Options = jsonArrayOptions;
                    break;
                  case "5":
                    jsonArrayRating5Options = jsonArrayOptions;
                    break;
                }
              }
            }
            // At most one marker is kept, since only the list's emptiness is checked elsewhere.
            if (jsonArrayOptions != null && jsonArrayOptions.length() > 0 && !listHavingRatingOptions.contains("16843240")) {
              listHavingRatingOptions.add("16843240");
            }
          }
        }
      }
    }
  }


}
