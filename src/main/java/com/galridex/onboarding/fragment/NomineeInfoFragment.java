/*
 * Lets the user enter nominees (up to four through Add More) or a single proposer as rows of name,
 * gender, birth date and relation, restores those rows from stored JSON and submits them to the
 * server. Each row built by addNominee gets an integer id that serves as its view id, as the tag
 * on its widgets and as the id of a NomineeInfo appended to nomineeInfos, so the list and the rows
 * of lytAddNominee stay in the same order. Field listeners write edits back into that list by id
 * and re-run validateForm to enable or disable Next. Next checks every row with validateFormFinal,
 * stores the list in preferences, posts it through NetworkManager and on success notifies the host
 * activity through OnNomineeListener.
 */
package com.galridex.onboarding.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.GalriDexFocusChangeListener;
import com.galridex.interfaces.GalriDexTextWatcher;
import com.galridex.models.BaseResponse;
import com.galridex.models.NomineeInfo;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.profile.OnBoardingActivity;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexEditText;
import com.galridex.widgets.GalriDexRadioGroup;
import com.galridex.widgets.GalriDexTextView;
import com.ibotta.android.support.pickerdialogs.SupportedDatePickerDialog;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class NomineeInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Relation choices in nominee mode; addNominee drops Spouse, Father and Mother for a new row
     * when an earlier row already holds them.
     */
    public final String[] NOMINEES = {"Son", "Daughter", "Spouse", "Father", "Mother", "Brother", "Sister", "Other Family Member"};
    /**
     * The only relations offered in proposer mode.
     */
    public final String[] PROPOSERS = {"Father", "Mother"};

    public GalriDexTextView tvDescription;

    public GalriDexButton btnNext, btnAddMore;
    /**
     * Zero-based index of the last row, so the row count minus one, with -1 meaning no rows yet.
     * addNominee increments it and the remove button decrements it, and it is also used as an
     * index into nomineeInfos.
     */
    public int nomineeAdded = -1;
    public OnNomineeListener mCallback;
    public LinearLayout lytAddNominee;
    public PleaseWaitDialog pleaseWait;
    /**
     * Read from the arguments in onViewCreated. False switches to proposer mode: one row, no Add
     * More or remove buttons, relations from PROPOSERS, a birth date at least 18 years back, and
     * the "proposerInfo" preference key instead of "nomineeInfo".
     */
    public boolean isNominee = true;
    /**
     * Raw list of NomineeInfo kept parallel to the rows in lytAddNominee: entry i describes the
     * i-th row still on screen, which is how validateForm finds a row's view from the id at an
     * index.
     */
    public ArrayList nomineeInfos = new ArrayList();
    public ScrollView scrollView;
    /**
     * Mirrors the last setUserVisibleHint value; the birthday focus listener opens the date picker
     * only while it is true.
     */
    public boolean isVisibleToUser = false;
    /**
     * Set when Next starts a submit and cleared in both network callbacks.
     */
    public boolean isOnclick;

    public NomineeInfoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nominee_fragment, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Once the page becomes visible, a task posted 50 ms later skips the proposer step for a
        // user whose age from ProfileInfoFragment is 18 or more. It moves forward through
        // sendProposerData when OnBoardingActivity.noFromBack is set and back through
        // onBackPressed otherwise, and both branches clear the flag so the next visit decides
        // afresh. Nominee mode is left alone.
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProfileInfoFragment.mAge >= 18) {
                        if (!isNominee) {
                            if (OnBoardingActivity.noFromBack) {
                                mCallback.sendProposerData();
                                OnBoardingActivity.noFromBack = false;
                            } else {
                                getActivity().onBackPressed();
                                OnBoardingActivity.noFromBack = false;
                            }
                        }
                    }
                }
            },50);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException if the host activity does not implement OnNomineeListener.
        mCallback = (OnNomineeListener) getActivity();
        // The creator must supply arguments; the flag is read before initViews because that method
        // uses it to pick the preference key and to hide Add More.
        isNominee = getArguments().getBoolean("isNominee", true);
        pleaseWait = new PleaseWaitDialog(
                getActivity(),
                getString(R.string.MSG_PLEASE_WAIT));
        // initViews finds the buttons and the heading view and builds the rows, so it has to run
        // before addClickListeners and initData, which use btnNext, btnAddMore and tvDescription.
        initViews(view);
        addClickListeners();
        initData();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fragment_info_btn_next) {
            boolean allValid = true;
            // Rows before the last are checked here. validateFormFinal comes first in the && so
            // that it runs, and shows its errors, for every row even after one has failed. The
            // last row is checked in the condition below, and since every call sets Next's enabled
            // state, that final call decides it.
            for (int r = 0; r < nomineeAdded; r++) {
                allValid = validateFormFinal(r) && allValid;
            }
            if (validateFormFinal(nomineeAdded) && allValid) {
                saveData();
                if (CommonMethods.isNetworkAvailable(getActivity())) {
                    if (!isOnclick) {
                        isOnclick = true;
                    }
                    submitInput();
                } else {
                    CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
                }

            }

        } else if (i == R.id.btnAddMore) {
            // nomineeAdded is the last index, so rows 0 to 3 make four. A new empty row is added
            // only when the current last row passes validateFormFinal, and the list is saved to
            // preferences before it.
            if (nomineeAdded < 3) {
                if (validateFormFinal(nomineeAdded)) {
                    saveData();
                    addNominee(null);
                }
            } else {
                CommonMethods.shortToast(getActivity(), "You can add up to 4 nominees");
            }

        }
    }


    public final void initViews(View view) {
        btnAddMore = (GalriDexButton) view.findViewById(R.id.btnAddMore);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        if (!isNominee) {
            btnAddMore.setVisibility(View.GONE);
        }
        tvDescription = (GalriDexTextView) view.findViewById(R.id.fragment_info_tv_profile);
        btnNext = (GalriDexButton) view.findViewById(R.id.fragment_info_btn_next);
        lytAddNominee = (LinearLayout) view.findViewById(R.id.lytAddNominee);
        // Rows are rebuilt from preferences into an empty container.
        lytAddNominee.removeAllViews();
        if (isNominee) {
            // The stored value is the JSON array written by saveData. Each saved entry becomes a
            // row that keeps its saved id, and an empty or missing string gives one blank row.
            String nomineeSrt = (String) CommonMethods.getPreferences(getActivity(), "nomineeInfo", 2);
            if (!TextUtils.isEmpty(nomineeSrt)) {
                ArrayList<NomineeInfo> nomineeInfos = new ArrayList<>();
                JsonArray jsonArray = JsonParser.parseString(nomineeSrt).getAsJsonArray();
                for (JsonElement allWorkoutData : jsonArray) {
                    nomineeInfos.add(new Gson().fromJson(allWorkoutData, NomineeInfo.class));
                }
                if (nomineeInfos.size() > 0) {
                    for (int i = 0; i < nomineeInfos.size(); i++) {
                        addNominee(nomineeInfos.get(i));
                    }
                } else {
                    addNominee(null);
                }

            } else {
                addNominee(null);
            }
        } else {
            // Proposer mode restores only the first saved entry, since it shows a single row.
            String nomineeSrt = (String) CommonMethods.getPreferences(getActivity(), "proposerInfo", 2);
            if (!TextUtils.isEmpty(nomineeSrt)) {
                ArrayList<NomineeInfo> nomineeInfos = new ArrayList<>();
                JsonArray jsonArray = JsonParser.parseString(nomineeSrt).getAsJsonArray();
                for (JsonElement allWorkoutData : jsonArray) {
                    nomineeInfos.add(new Gson().fromJson(allWorkoutData, NomineeInfo.class));
                }
                if (nomineeInfos.size() > 0) {
                    addNominee(nomineeInfos.get(0));
                } else {
                    addNominee(null);
                }
            } else {
                addNominee(null);
            }
        }
    }

    public final void addNominee(NomineeInfo obj) {
        // Incremented first, so the listeners and validation calls made while this row is built
        // already treat it as the last row.
        nomineeAdded++;
        int id;
        if (obj != null) {
            id = obj.getId();
        } else {
            // A new row's id is the current time in milliseconds cut to its low 32 bits, which can
            // be negative. Ids must differ between rows, because every lookup by id stops at the
            // first match.
            id = (int) System.currentTimeMillis();
        }
        View nomineeView = getLayoutInflater().inflate(R.layout.add_nominee_data, null, false);
        GalriDexRadioGroup rgGender = nomineeView.findViewById(R.id.fragment_info_rg_gender);
        GalriDexEditText etFName = nomineeView.findViewById(R.id.fragment_info_et_first_name);
        Spinner nomineeSpinner = nomineeView.findViewById(R.id.fragment_info_tv_city_value);
        GalriDexEditText etLName = nomineeView.findViewById(R.id.fragment_info_et_last_name);
        GalriDexEditText etBirthday = nomineeView.findViewById(R.id.fragment_info_et_dob);
        // Each widget is tagged with the row id so its listener updates the right NomineeInfo even
        // after earlier rows are removed and list positions shift.
        rgGender.setTag(id);
        rgGender.setSelectionListener(selected -> {
            if (selected) {
                setGender(((Integer) rgGender.getTag()), rgGender.getSelectedButtonText());
                // This passes the field's current value, so the Next button reflects whether the
                // last row is complete, whichever row was edited; the other listeners below do the
                // same.
                validateForm(nomineeAdded);
            }
        });
        etBirthday.setTag(id);
        etBirthday.setEnabled(false);


        etBirthday.addFocusChangeListener(new GalriDexFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus opens the picker only while the page is visible and only for the newest
                // row, found by comparing this row's id with the entry at index nomineeAdded. A
                // click on the inner text field opens it for any row.
                if (isVisibleToUser) {
                    int getIdDOB = (int) etBirthday.getTag();
                    if (hasFocus && getIdDOB == ((NomineeInfo) nomineeInfos.get(nomineeAdded)).getId()) {
                        showCalendar(etBirthday);
                    }
                }
            }
        });

        etBirthday.getEditText().setOnClickListener(view -> showCalendar(etBirthday));


        etFName.allowCharactersOnly();
        etLName.allowCharactersOnly();
        etFName.getEditText().setLongClickable(false);
        etLName.getEditText().setLongClickable(false);
        etFName.setTag(id);
        etFName.addTextChangedListener(new GalriDexTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setFirstName(((Integer) etFName.getTag()), etFName.getText());
                validateForm(nomineeAdded);
            }
        });
        etLName.setTag(id);
        etLName.addTextChangedListener(new GalriDexTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setLastName(((Integer) etLName.getTag()), etLName.getText());
                validateForm(nomineeAdded);
            }
        });


        // Relation choices for this row. Spouse, Father and Mother are left out when an earlier
        // row already uses them. This row's own entry is not yet in nomineeInfos, and the spinners
        // of earlier rows are not rebuilt. Example: if the first row is Father, the second row's
        // spinner lists the other seven choices.
        ArrayList<String> list = new ArrayList<String>();

        if (isNominee) {
            for (int i = 0; i < NOMINEES.length; i++) {
                boolean isSpouseFound = false;
                if (NOMINEES[i].equals("Spouse") || NOMINEES[i].equals("Father") || NOMINEES[i].equals("Mother")) {
                    for (int j = 0; j < nomineeInfos.size(); j++) {
                        if (NOMINEES[i].equals(((NomineeInfo) nomineeInfos.get(j)).getRelation())) {
                            isSpouseFound = true;
                            break;
                        }
                    }
                }
                if (!isSpouseFound) {
                    list.add(NOMINEES[i]);
                }

            }
        } else {
            for (int i = 0; i < PROPOSERS.length; i++) {
                list.add(PROPOSERS[i]);
            }
        }

        String[] stringArray = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            stringArray[i] = list.get(i);
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, stringArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nomineeSpinner.setAdapter(adapter);
        nomineeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                // The adapter uses simple_spinner_item, whose view is a TextView, so the cast
                // reads the shown relation. It is stored on the entry whose id is the spinner's
                // tag, which is set further down before the row is attached.
                setRelationSelected(((Integer) nomineeSpinner.getTag()), ((TextView) view).getText().toString());
                validateForm(nomineeAdded);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        View view = nomineeView.findViewById(R.id.btnRemove);


        if (isNominee) {
            view.setOnClickListener(view1 -> {
                // Removal needs at least two rows. The button's tag holds the row id, which is
                // also the row view's id, so the same value finds both the view to drop and the
                // list entry to remove, keeping the two in step.
                if (nomineeAdded > 0) {
                    lytAddNominee.removeView(lytAddNominee.findViewById(((Integer) view1.getTag())));
                    removeNomineeFromList(((Integer) view1.getTag()));
                    CommonMethods.printLog("e", "addNominee", "remove view id: " + view1.getTag());
                    nomineeAdded--;
                    validateForm(nomineeAdded);
                    showHideRemoveButton();
                } else {
                    CommonMethods.shortToast(getContext(), "You can't remove last nominee");
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
        view.setTag(id);

        CommonMethods.printLog("e", "addNominee", "add view id: " + id);
        // The row view's id is the same integer as its entry id; validateForm and
        // showHideRemoveButton find rows with findViewById on it.
        nomineeView.setId(id);
        nomineeSpinner.setTag(id);
        lytAddNominee.addView(nomineeView);
        // A restored entry is reused as it is, keeping its saved id and values. A new row gets a
        // NomineeInfo holding only the id.
        nomineeInfos.add(obj != null ? obj : new NomineeInfo(id));


        if (obj != null) {
            // Any gender other than "male" (ignoring case), including a missing one, selects the
            // left button.
            if ("male".equalsIgnoreCase(obj.getGender())) {
                rgGender.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_RIGHT);
            } else {
                rgGender.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT);
            }
            etFName.setText(obj.getFirstName());
            etLName.setText(obj.getLastName());
            etBirthday.setText(obj.getDob());

            // Selects the spinner item that matches the saved relation, ignoring case, and writes
            // it back to the entry. If that relation was left out of this row's list, the loop
            // selects nothing.
            for (int i = 0; i < nomineeSpinner.getAdapter().getCount(); i++) {
                if (nomineeSpinner.getAdapter().getItem(i).toString().equalsIgnoreCase(obj.getRelation())) {
                    nomineeSpinner.setSelection(i);
                    setRelationSelected(id, obj.getRelation());
                }
            }
        }

        // The shared filter below caps each name at 20 characters.
        etFName.getEditText().setFilters(new InputFilter[]{filter});
        etLName.getEditText().setFilters(new InputFilter[]{filter});
        // Posted so the scroll runs after the new row is laid out, bringing it into view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // Run after every add, since the number of rows decides whether the first row may be
        // removed.
        showHideRemoveButton();
    }

    // Limits names to 20 characters and accepts only letters from allowCharset
    public InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // keep is how many characters still fit: 20 minus the text that remains outside the
            // replaced span dstart..dend. Example: typing into "Anna" with nothing selected gives
            // 20 - 4 = 16.
            int keep = 20 - (dest.length() - (dend - dstart));

            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                // The whole insertion fits, but only characters found in allowCharset are kept.
                // A digit, space or accented letter is dropped.
                CharSequence kept = keepAllowed(source, start, end);
                if (kept.length() == end - start) {
                    return null; // keep original
                } else {
                    return kept;
                }
            } else {
                // The insertion is too long, so keep becomes an end index into source. Example:
                // pasting 30 letters at start 0 into a 4-letter name keeps source 0..16. If the
                // cut would split a surrogate pair, one more char is dropped, and nothing is
                // inserted if none remain.
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return keepAllowed(source, start, keep);
            }
        }
    };

    /**
     * Copies source from start up to end, dropping any character not in allowCharset, so the
     * result can be shorter than the range; an empty result inserts nothing.
     */
    private CharSequence keepAllowed(CharSequence source, int start, int end) {
        StringBuilder kept = new StringBuilder();
        for (int c = start; c < end; c++) {
            if (allowCharset.indexOf(source.charAt(c)) >= 0) {
                kept.append(source.charAt(c));
            }
        }
        return kept;
    }
    /**
     * Holds only the 52 unaccented ASCII letters.
     */
    public String allowCharset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Opens a date picker for a row's birth date. Nominees cannot pick a future date, and
     * proposers cannot pick a date later than 18 years before today. The picker starts at the
     * field's date, or at that latest allowed date when the field is empty.
     */
    public final void showCalendar(GalriDexEditText editText) {
        Calendar rightNow = Calendar.getInstance();
        if (!isNominee) {
            rightNow.add(Calendar.YEAR, (-18));
        }
        long maxEndDateTime = rightNow.getTimeInMillis();
        int year, month, day;
        if (TextUtils.isEmpty(editText.getText())) {
            Calendar today = Calendar.getInstance();
            if (!isNominee) {
                today.add(Calendar.YEAR, (-18));
            }
            day = today.get(Calendar.DAY_OF_MONTH);
            month = today.get(Calendar.MONTH);
            year = today.get(Calendar.YEAR);
        } else {
            // The field holds dd-MM-yyyy, as written below. "05-03-1990" gives day 5, month index
            // 2 (Calendar months start at 0) and year 1990. Text that does not split into three
            // parts falls back to the latest allowed date.
            String[] dateArr = editText.getText().split("-");
            if (dateArr != null && dateArr.length == 3) {
                day = Integer.parseInt(dateArr[0]);
                month = Integer.parseInt(dateArr[1]) - 1;
                year = Integer.parseInt(dateArr[2]);
            } else {
                Calendar today = Calendar.getInstance();
                if (!isNominee) {
                    today.add(Calendar.YEAR, (-18));
                }
                day = today.get(Calendar.DAY_OF_MONTH);
                month = today.get(Calendar.MONTH);
                year = today.get(Calendar.YEAR);
            }
        }

        SupportedDatePickerDialog datePicker = new SupportedDatePickerDialog(getActivity(), R.style.SpinnerDatePickerDialogTheme, (datePicker1, year1, month1, dayOfMonth) -> {

            Calendar date = Calendar.getInstance();
            date.set(Calendar.YEAR, year1);
            date.set(Calendar.MONTH, month1);
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            Calendar calendar = Calendar.getInstance();
            // Age in whole years from the picked date to now. Nominees are accepted at any age.
            // For a proposer under 18, only a toast is shown and the field stays unchanged.
            int diffNominee = getDiffYears(date, calendar);
            if (isNominee || diffNominee >= 18) {
                // Same dd-MM-yyyy text as the stored dob, so showCalendar can parse it back and
                // submitInput can convert it.
                editText.setText(getTwoDigit(dayOfMonth) + "-" + getTwoDigit((month1 + 1)) + "-" + year1);
                setSelectedDate(((Integer) editText.getTag()), year1, month1, dayOfMonth);

                validateForm(nomineeAdded);
                editText.removeFocus();
            } else {
                CommonMethods.shortToast(getActivity(), "Nominee should be 18 years old");
            }
        }, year, month, day);

        datePicker.getDatePicker().setMaxDate(maxEndDateTime);
        datePicker.show();


    }

    /**
     * Writes the whole list as one JSON array under the key for the current mode, including
     * entries whose fields are still empty; initViews reads it back the next time the view is
     * built.
     */
    public final void saveData() {
        Gson gson = new Gson();
        String json = gson.toJson(nomineeInfos);
        if (isNominee) {
            CommonMethods.saveStringPreferences(getActivity(), "nomineeInfo", json);
        } else {
            CommonMethods.saveStringPreferences(getActivity(), "proposerInfo", json);
        }
    }

    /**
     * Whole years from first to last: the difference in years, less one when last falls earlier in
     * its year than first. Example: 15-08-2000 to 10-08-2024 gives 24, then 23, since the months
     * match and day 15 is after day 10.
     */
    public int getDiffYears(Calendar first, Calendar last) {
        int diff = last.get(Calendar.YEAR) - first.get(Calendar.YEAR);
        if (first.get(Calendar.MONTH) > last.get(Calendar.MONTH) ||
                (first.get(Calendar.MONTH) == last.get(Calendar.MONTH) &&
                        first.get(Calendar.DATE) > last.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    /**
     * Only the first row's remove button is changed: it is hidden when that row is the only one
     * and shown once there are more. Other rows' buttons are not touched. Proposer mode is skipped
     * here, since addNominee already hides its button.
     */
    public final void showHideRemoveButton() {
        if (isNominee && nomineeInfos.size() > 0 && lytAddNominee.getChildCount() > 0) {
            if (nomineeAdded == 0) {
                View oneview = lytAddNominee.findViewById(((NomineeInfo) nomineeInfos.get(nomineeAdded)).getId());
                oneview.findViewById(R.id.btnRemove).setVisibility(View.GONE);
            } else {
                View oneview = lytAddNominee.findViewById(((NomineeInfo) nomineeInfos.get(0)).getId());
                oneview.findViewById(R.id.btnRemove).setVisibility(View.VISIBLE);
            }
        }
    }

    public final String getTwoDigit(int val) {
        return (val < 10) ? ("0" + val) : String.valueOf(val);
    }

    /**
     * The four setters and removeNomineeFromList each scan nomineeInfos and change only the first
     * entry with the given id. An id with no entry changes nothing.
     */
    public final void setGender(Integer id, String selectedButtonText) {
        for (int i = 0; i < nomineeInfos.size(); i++) {
            if (((NomineeInfo) nomineeInfos.get(i)).getId() == id) {
                ((NomineeInfo) nomineeInfos.get(i)).setGender(selectedButtonText);
                break;
            }
        }
    }

    public final void setFirstName(Integer id, String firstName) {
        for (int i = 0; i < nomineeInfos.size(); i++) {
            if (((NomineeInfo) nomineeInfos.get(i)).getId() == id) {
                ((NomineeInfo) nomineeInfos.get(i)).setFirstName(firstName);
                break;
            }
        }
    }

    public final void setLastName(Integer id, String lastName) {
        for (int i = 0; i < nomineeInfos.size(); i++) {
            if (((NomineeInfo) nomineeInfos.get(i)).getId() == id) {
                ((NomineeInfo) nomineeInfos.get(i)).setLastName(lastName);
                break;
            }
        }
    }


    public final void setRelationSelected(int id, String selectedValue) {
        for (int i = 0; i < nomineeInfos.size(); i++) {
            if (((NomineeInfo) nomineeInfos.get(i)).getId() == id) {
                ((NomineeInfo) nomineeInfos.get(i)).setRelation(selectedValue);
                break;
            }
        }
    }

    public final void setSelectedDate(int id, int year, int month, int dayOfMonth) {
        for (int i = 0; i < nomineeInfos.size(); i++) {
            if (((NomineeInfo) nomineeInfos.get(i)).getId() == id) {
                ((NomineeInfo) nomineeInfos.get(i)).setDob(getTwoDigit(dayOfMonth) + "-" + getTwoDigit((month + 1)) + "-" + year);
                break;
            }
        }
    }

    public final void removeNomineeFromList(int id) {
        for (int i = 0; i < nomineeInfos.size(); i++) {
            if (((NomineeInfo) nomineeInfos.get(i)).getId() == id) {
                nomineeInfos.remove(i);
                break;
            }
        }
    }

    /**
     * Silent check used while typing. The row at the given index is complete when first name, last
     * name, gender and birth date are all non-empty; the relation is not checked. Next is enabled
     * exactly when the check passes.
     */
    public final boolean validateForm(int nomineeAdded) {
        boolean isValid = true;
        // The guard reads the field, not the parameter, so it only stops calls made before any row
        // exists.
        if (this.nomineeAdded < 0) {
            return false;
        }
        View root = lytAddNominee.findViewById(((NomineeInfo) nomineeInfos.get(nomineeAdded)).getId());
        GalriDexRadioGroup rgGender = root.findViewById(R.id.fragment_info_rg_gender);
        GalriDexEditText etFName = root.findViewById(R.id.fragment_info_et_first_name);
        GalriDexEditText etLName = root.findViewById(R.id.fragment_info_et_last_name);
        GalriDexEditText etBirthday = root.findViewById(R.id.fragment_info_et_dob);
        if (TextUtils.isEmpty(etFName.getText())) {
            isValid = false;
        }
        if (TextUtils.isEmpty(etLName.getText())) {
            isValid = false;
        }
        if (TextUtils.isEmpty(rgGender.getSelectedButtonText())) {
            isValid = false;
        }
        if (TextUtils.isEmpty(etBirthday.getText())) {
            isValid = false;
        }

        if (isValid) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }

        return isValid;
    }

    /**
     * Same checks as validateForm, but each empty field also gets visible feedback: an error on
     * the name fields and birth date, and a toast for gender. Only the name fields and the gender
     * group request focus.
     */
    public final boolean validateFormFinal(int nomineeAdded) {
        boolean isValid = true;
        if (this.nomineeAdded < 0) {
            return false;
        }
        View root = lytAddNominee.findViewById(((NomineeInfo) nomineeInfos.get(nomineeAdded)).getId());
        GalriDexRadioGroup rgGender = root.findViewById(R.id.fragment_info_rg_gender);
        GalriDexEditText etFName = root.findViewById(R.id.fragment_info_et_first_name);
        GalriDexEditText etLName = root.findViewById(R.id.fragment_info_et_last_name);
        GalriDexEditText etBirthday = root.findViewById(R.id.fragment_info_et_dob);
        if (TextUtils.isEmpty(etFName.getText())) {
            isValid = false;
            etFName.setError("First name can't be empty");
            etFName.requestFocus();

        }
        if (TextUtils.isEmpty(etLName.getText())) {

            isValid = false;

            etLName.setError("Last name can't be empty");
            etLName.requestFocus();
        }
        if (TextUtils.isEmpty(rgGender.getSelectedButtonText())) {
            isValid = false;
            CommonMethods.shortToast(getContext(), "Select gender");
            rgGender.requestFocus();
        }
        if (TextUtils.isEmpty(etBirthday.getText())) {
            isValid = false;
            etBirthday.setError("select birth date");
        }

        if (isValid) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }

        return isValid;
    }

    /**
     * Sets the heading for the current mode; any exception is logged instead of thrown.
     */
    public final void initData() {
        try {
            if (isNominee) {
                tvDescription.setText("Mandatory for activating Life Insurance");
            } else {
                tvDescription.setText("Add proposer details");
            }
            String relation = ProfileData.getNomineeRelation(getActivity());
            for (int i = 0; i < NOMINEES.length; i++) {
                if (NOMINEES[i].equals(relation)) {
                    break;
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void addClickListeners() {
        btnNext.setOnClickListener(NomineeInfoFragment.this);
        btnAddMore.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //region #SERVER_REQUESTS
    public final void submitInput() {
        // Shown here and dismissed in either network callback.
        pleaseWait.show();
        Map<String, Object> querymap = NetworkManager.getInstance().getRequestQueryMap();
        JSONArray jArrNominee = new JSONArray();

        try {
            // One JSON object per entry, in list order. The birth date is converted from
            // dd-MM-yyyy to yyyy-MM-dd, so "05-03-1990" becomes "1990-03-05".
            for (int i = 0; i < nomineeInfos.size(); i++) {
                JSONObject jObjNominee = new JSONObject();
                jObjNominee.put("nomineeFirstName", ((NomineeInfo) nomineeInfos.get(i)).getFirstName());
                jObjNominee.put("nomineeLastName", ((NomineeInfo) nomineeInfos.get(i)).getLastName());
                jObjNominee.put("nomineedob", parseDate(((NomineeInfo) nomineeInfos.get(i)).getDob(), "dd-MM-yyyy", "yyyy-MM-dd"));
                jObjNominee.put("nomineeRelationShip", ((NomineeInfo) nomineeInfos.get(i)).getRelation());
                jObjNominee.put("nomineeGender", ((NomineeInfo) nomineeInfos.get(i)).getGender());
                jArrNominee.put(jObjNominee);
            }
            // The array is sent as a string in the "data" field. If building it fails, the
            // exception is logged and the request is still sent with whatever the query map holds.
            querymap.put("data", jArrNominee.toString());
            querymap.put("isNominee", isNominee ? "Yes" : "No");

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Passing false means a successful request from this path always notifies the host.
        sendDataToServer(querymap, false);
    }

    /**
     * Reformats a date string from one SimpleDateFormat pattern to another; text that fails to
     * parse comes back unchanged.
     */
    public final String parseDate(String time, String sourceFormatPattern, String targetFormatPattern) {
        String targetPattern = "";
        SimpleDateFormat formatter = new SimpleDateFormat(sourceFormatPattern, Locale.getDefault());
        Date sourceDate;
        try {
            sourceDate = formatter.parse(time);
            targetPattern = formatDate(sourceDate, targetFormatPattern);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
            targetPattern = time;
        }
        return targetPattern;
    }

    public final String formatDate(Date targetDate, String targetFormatPattern) {
        return new SimpleDateFormat(targetFormatPattern, Locale.getDefault()).format(targetDate);
    }

    /**
     * Does nothing once the fragment is detached. Both callbacks clear isOnclick and dismiss the
     * wait dialog while the activity is still alive. Only success moves on, by calling the
     * listener method for the current mode unless needBackPressed is true; a failure shows no
     * message.
     */
    public void sendDataToServer(final Map map, boolean needBackPressed) {
        if (getActivity() == null) {
            return;
        }
        NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.ADD_NOMINEE_V2, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response response) {
                isOnclick = false;
                final BaseResponse cbr = (BaseResponse) response.body();
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (pleaseWait.isShowing()) {
                        pleaseWait.dismiss();
                    }
                }

                if (!needBackPressed) {
                    if (isNominee) {

                        mCallback.sendNomineeData();
                    } else {
                        mCallback.sendProposerData();
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestCode, Response cbr) {
                isOnclick = false;
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (pleaseWait.isShowing()) {
                        pleaseWait.dismiss();
                    }
                }
            }
        });

    }
    //endregion


    public interface OnNomineeListener {
        /**
         * Called after the server accepts the nominee list.
         */
        public void sendNomineeData();

        /**
         * Called after the server accepts proposer data, and also from setUserVisibleHint when an
         * adult user skips the proposer step.
         */
        public void sendProposerData();
    }
}
