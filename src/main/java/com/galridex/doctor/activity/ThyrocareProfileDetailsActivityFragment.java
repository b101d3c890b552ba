/*
 * Collects the patient details for a lab-test booking, checks them and posts the booking.
 * onCreateView first sets the activity result to cancelled, then initViews binds the form,
 * prefills it according to the "profile_type" intent extra and wires the confirm button. Confirm
 * checks the fields in a fixed order, then reads the package, offer code and cart values from the
 * activity's intent extras and calls verifyAndBook. verifyAndBook checks for empty fields again,
 * builds a JSON body and sends it through NetworkManager with a blocking wait dialog. Only a
 * response code of 200 sets RESULT_OK and finishes the activity once the user acknowledges the
 * message.
 */
package com.galridex.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.models.thyrocare.BookThyrocareTestResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The fields hold the form views bound in initViews; the confirm handler and setGender read them
 * later.
 */
public class ThyrocareProfileDetailsActivityFragment extends Fragment {

    public RadioButton rbGenderFemale, rbGenderMale;
    public EditText etFirstName, etAge, etAddress, etPincode, etPhoneNo;
    public RadioGroup edgGender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thyrocare_profile_details, container, false);
        // Cancelled is the default, so backing out or a failed booking reports no booking to the
        // caller; only a 200 response in verifyAndBook changes it.
        getActivity().setResult(Activity.RESULT_CANCELED);
        initViews(v);
        return v;
    }

    public final void initViews(View v) {
        etFirstName = (EditText) v.findViewById(R.id.etFirstName);
        TextView lblProfileType = (TextView) v.findViewById(R.id.lblProfileType);
        etAge = (EditText) v.findViewById(R.id.etAge);
        rbGenderFemale = (RadioButton) v.findViewById(R.id.rbGenderFemale);
        rbGenderMale = (RadioButton) v.findViewById(R.id.rbGenderMale);
        edgGender = (RadioGroup) v.findViewById(R.id.edgGender);
        etAddress = (EditText) v.findViewById(R.id.etAddress);
        etPincode = (EditText) v.findViewById(R.id.etPincode);
        etPhoneNo = (EditText) v.findViewById(R.id.etPhoneNo);
        TextView btnConfirm = (TextView) v.findViewById(R.id.btnConfirm);

        ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure and focus that field: an address of "12
                // Park Road" (12 characters) fails the 25-character minimum before the pincode is
                // even looked at. Only minimum lengths are enforced here, with no maximum and no
                // digit check.
                if (etFirstName.getText().toString().trim().length() == 0) {
                    etFirstName.requestFocus();
                    CommonMethods.longToast(getActivity(), "Provide your first name");
                } else if (etAge.getText().toString().trim().length() == 0) {
                    etAge.requestFocus();
                    CommonMethods.longToast(getActivity(), "Provide your Age");
                } else if (etAddress.getText().toString().trim().length() < 25) {
                    etAddress.requestFocus();
                    CommonMethods.longToast(getActivity(), "Address must have at least 25 characters");
                } else if (etPincode.getText().toString().trim().length() < 6) {
                    etPincode.requestFocus();
                    CommonMethods.longToast(getActivity(), "Pincode must have at least 6 digits");
                } else if (etPhoneNo.getText().toString().trim().length() < 10) {
                    etPhoneNo.requestFocus();
                    CommonMethods.longToast(getActivity(), "Mobile No. must have at least 10 digits");
                } else {
                    // Connectivity is checked only after every field passes validation.
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        JSONArray productNames = new JSONArray();
                        productNames.put(getActivity().getIntent().getStringExtra("PACKAGE_NAME"));

                        JSONArray offerCode = new JSONArray();
                        // A missing offer code becomes an empty string, so the offer array always
                        // holds exactly one element.
                        String offerCodeValue = getActivity().getIntent().getStringExtra("OFFERCODE");
                        if (offerCodeValue == null)
                            offerCodeValue = "";
                        offerCode.put(offerCodeValue);

                        Activity activity = getActivity();
                        String firstName = etFirstName.getText().toString().trim();
                        String age = etAge.getText().toString().trim();
                        // Gender stays "" when neither button is checked; the click handler does
                        // not catch that, but verifyAndBook does and shows "All fields are
                        // mandatory".
                        String gender = "";
                        if (edgGender.getCheckedRadioButtonId() == R.id.rbGenderFemale) {
                            gender = "female";
                        } else if (edgGender.getCheckedRadioButtonId() == R.id.rbGenderMale) {
                            gender = "male";
                        }
                        // bookedFor carries the selected profile type ("self", "family" or
                        // "other") through to the request body.
                        String bookedFor = getActivity().getIntent().getStringExtra("profile_type");
                        String address = etAddress.getText().toString().trim();
                        String pincode = etPincode.getText().toString().trim();
                        String mobile = etPhoneNo.getText().toString().trim();
                        String cartRate = getActivity().getIntent().getStringExtra("CART_COST");
                        String cartHC = getActivity().getIntent().getStringExtra("CART_HC");

                        verifyAndBook(activity, firstName, age, gender, bookedFor, address, pincode, mobile,
                                productNames, offerCode, cartRate, cartHC);

                    } else {
                        CommonMethods.showNoInternet(getActivity());
                    }
                }
            }
        });

        // The "profile_type" extra must be present, because a switch on a null String throws
        // NullPointerException. Values other than the three cases leave the form blank.
        String profileType = getActivity().getIntent().getStringExtra("profile_type");
        switch (profileType) {
            case "self":
                // For "self", the label gets " (first name) " appended and every field is filled
                // from the stored profile, with the phone number taken from the "mobile"
                // preference.
                lblProfileType.append(" (" + ProfileData.getFirstName(getActivity()) + ") ");

                etFirstName.setText(ProfileData.getFirstName(getActivity()));
                etAge.setText(ProfileData.getUserAge(getActivity()));
                setGender(ProfileData.getUserGender(getActivity()));
                etAddress.setText(ProfileData.getUserAddress(getActivity()));
                etPincode.setText(ProfileData.getPostalCode(getActivity()));
                etPhoneNo.setText(CommonMethods.getPreferences(getActivity(), "mobile", 2).toString());
                break;

            case "family":
                // For "family", name, age and gender are left for entry, while address, pincode
                // and phone are filled from the user's own profile.
                lblProfileType.append("For Family Members");

                etAddress.setText(ProfileData.getUserAddress(getActivity()));
                etPincode.setText(ProfileData.getPostalCode(getActivity()));
                etPhoneNo.setText(CommonMethods.getPreferences(getActivity(), "mobile", 2).toString());
                break;

            case "other":
                lblProfileType.append("For Others");
                break;
        }
    }

    /**
     * The method is static and takes the activity explicitly, so the result, the dialogs and
     * finish() all act on that activity rather than on the fragment. Its empty-field check repeats
     * the click handler's checks and adds gender.
     */
    public static void verifyAndBook(final Activity activity, String firstName, String age, String gender, String bookedFor,
                                     String address, String pincode, String mobile, JSONArray productNames, JSONArray offerCode,
                                     String cartRate, String cartHC) {
        if (firstName.length() == 0 || age.length() == 0 || gender.length() == 0 ||
                address.length() == 0 || pincode.length() == 0 || mobile.length() == 0) {
            CommonMethods.longToast(activity, "All fields are mandatory");
        } else {
            // A JSONException is only logged, and the request is still sent with whatever keys
            // were added before the failure.
            JSONObject post = new JSONObject();
            try {
                post.put("name", firstName);
                post.put("age", age);
                post.put("gender", gender);
                // The email is not on the form; it always comes from the stored profile.
                post.put("email", ProfileData.getUserEmail(activity));
                post.put("bookedFor", bookedFor);
                post.put("address", address);
                post.put("mobile", mobile);
                post.put("pincode", pincode);

                post.put("productNames", productNames);
                post.put("offerCode", offerCode);

                post.put("cartRate", cartRate);
                post.put("cartHC", cartHC);
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }

            final PleaseWaitDialog dialog = new PleaseWaitDialog(activity, "Please Wait ...");
            // The wait dialog cannot be cancelled and stays up until either callback dismisses it,
            // which blocks a second submission while the request runs.
            dialog.setCancelable(false);
            dialog.show();

            Map requestQuery = NetworkManager.getInstance().getRequestQueryMap();
            // The whole booking body travels as one string under the "post" query key, next to the
            // coach id from shared preferences.
            requestQuery.put("post", "" + post.toString());

            requestQuery.put("galridexCoachId", CommonSharedPreferences.getCoachId(activity));

            NetworkManager.getInstance().request(activity.getApplicationContext(), requestQuery, REQUEST.BOOK_THYROCARE_TEST, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    dialog.dismiss();

                    final BookThyrocareTestResponse bookThyrocareTestResponse = (BookThyrocareTestResponse) response.body();
                    final BookThyrocareTestResponse.BookThyrocareTestData bookThyrocareTestData = bookThyrocareTestResponse.getData();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);

                    // Success is decided by the code inside the response body; both branches show
                    // the server's message from the data object.
                    if (bookThyrocareTestResponse.getCode() == 200) {
                        activity.setResult(Activity.RESULT_OK);
                        builder.setMessage(bookThyrocareTestData.getMessage());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Finishing here returns RESULT_OK to whoever started this
                                // activity for a result.
                                activity.finish();
                            }
                        });
                    } else {
                        // On a non-200 code the activity stays open with the form intact, so the
                        // user can correct the details and confirm again.
                        activity.setResult(Activity.RESULT_CANCELED);
                        builder.setMessage(bookThyrocareTestData.getMessage());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    builder.show();
                }

                @Override
                public void onFailure(REQUEST requestType, Response response) {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setMessage("Sorry, Please Try Again.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }
    }


    /*******************************************************************************
     * Set Selected Gender to RadioButton
     *******************************************************************************/
    public final void setGender(String gender) {
        // Only "male" and "female" check a button; any other value leaves both unchecked, and a
        // null value throws NullPointerException in the switch.
        switch (gender) {
            case "male":
                rbGenderMale.setChecked(true);
                break;

            case "female":
                rbGenderFemale.setChecked(true);
                break;
        }
    }
}
