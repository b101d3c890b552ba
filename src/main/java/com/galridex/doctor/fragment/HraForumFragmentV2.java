/*
 * Shows one HRA question from the HraModel2 passed in the arguments and collects the answer into
 * optionsModels, which the host reads through getOptions. onActivityCreated reads the arguments
 * and initViews branches on the question type. A "text" question uses an EditText, plus a radio
 * list of units when the question has options. "radio" and "checkbox" questions use only the list.
 * CustomAdapter's listeners and the text watcher rewrite optionsModels and switch the host's Next
 * button through activityCommunicator. Any earlier answers in pastAsnwersList preselect the
 * matching rows or refill the text, so setActivityCommunicator must run before the views are
 * bound.
 */
package com.galridex.doctor.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.doctor.model.ActivityCommunicator;
import com.galridex.doctor.model.FragmentCommunicator;
import com.galridex.doctor.model.HraModel2;
import com.galridex.doctor.model.OptionsModel;

import java.util.ArrayList;

public class HraForumFragmentV2 extends Fragment implements FragmentCommunicator {
    public View rootView;
    public HraModel2 hraModel;
    /**
     * Page index from the arguments, handed back to the host through getPageNo.
     */
    public int pageNo;
    public CustomAdapter customAdapter;
    public TextView unit_txt;
    public TextView rangeText;
    public EditText editText;
    public ActivityCommunicator activityCommunicator;
    /**
     * Earlier answers for this question; only index 0 is read for text and radio questions, while
     * checkboxes test each row's label against the whole list.
     */
    public ArrayList pastAsnwersList = new ArrayList();
    /**
     * The current answer as the host sees it; every listener clears it or adds to it, and it is
     * final so the list given out by getOptions stays the same object.
     */
    public final ArrayList optionsModels = new ArrayList();
    /**
     * Range of the selected unit for text questions; equal values (both 0.0 by default) mean no
     * range check is made.
     */
    public double min = 0.0, max = 0.0;

    public HraForumFragmentV2() {

    }

    /**
     * Needed before any input arrives; the checkbox and radio listeners call it without a null
     * check.
     */
    public void setActivityCommunicator(ActivityCommunicator activityCommunicator) {
        this.activityCommunicator = activityCommunicator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hra_forum_fragment_v2, container, false);
        return rootView;
    }

    @Override
    public HraModel2 getHraModel() {
        return hraModel;
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing argument bundle throws inside this try and is only logged, leaving the page
        // blank.
        try {
            Bundle args = getArguments();
            hraModel = args.getParcelable("HRAForum");
            pageNo = args.getInt("pageNo");
            // The earlier-answers list is replaced only when present, so the empty default keeps
            // the size checks later on from failing.
            if ((ArrayList) args.getParcelableArrayList("HRAAnswers") != null) {
                pastAsnwersList = args.getParcelableArrayList("HRAAnswers");
            }
            if (hraModel != null) {
                initViews();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Title and section stay hidden unless they have text; question types other than the three
     * handled here show no answer input.
     */
    public final void initViews() {
        if (!TextUtils.isEmpty(hraModel.getQuestion_title())) {
            (rootView.findViewById(R.id.questionTitle)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.questionTitle)).setText(hraModel.getQuestion_title());
        }
        if (!TextUtils.isEmpty(hraModel.getSection())) {
            (rootView.findViewById(R.id.section)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.section)).setText(hraModel.getSection());
        }
        switch (hraModel.getType()) {
            case "text":
                displayTextQuestions();
                break;
            case "radio":
            case "checkbox":
                displayRadio_CheckBoxQuestions();

        }
    }

    /**
     * The EditText and range label are looked up before showCustomizedView runs, since that method
     * resizes the EditText and the radio listeners write to the range label.
     */
    public final void displayTextQuestions() {
        try {
            rangeText = (TextView) rootView.findViewById(R.id.rangeText);
            editText = (EditText) rootView.findViewById(R.id.text);
            (rootView.findViewById(R.id.multiple_txt_layout)).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hraModel.getQuestion_description())) {
                TextView description = (TextView) rootView.findViewById(R.id.description);
                description.setVisibility(View.VISIBLE);
                description.setText(hraModel.getQuestion_description());
            }
            ArrayList<OptionsModel> list = hraModel.getOptions();
            if (list != null && list.size() > 0)
                showCustomizedView();
            else
                (rootView.findViewById(R.id.text)).setVisibility(View.VISIBLE);
            // Rebuilds the answer on every edit; the radio listener re-sets the text to trigger
            // this again when the unit changes.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString().trim();
                    if (!TextUtils.isEmpty(string)) {
                        optionsModels.clear();
                        if (hraModel.getOptions() != null && hraModel.getOptions().size() > 0) {
                            OptionsModel customAnswerModel = null;
                            // The answer pairs the typed value with the unit picked in the
                            // adapter, so the adapter must exist whenever the question has
                            // options.
                            OptionsModel answersModel = hraModel.getOptions().get(customAdapter.lastCheckPosition);
                            if (answersModel.getUnit() != null) {
                                // Label is "<selected unit text>:<value>", e.g. unit "kg" and
                                // input "72" give "kg:72"; label2 uses the option's unit field
                                // instead of the shown text.
                                customAnswerModel = new OptionsModel(unit_txt.getText().toString().trim() + ":" + string);
                                customAnswerModel.setUnit(answersModel.getUnit());
                                customAnswerModel.setUnitname(answersModel.getUnitname());
                                customAnswerModel.setLabel2(answersModel.getUnit() + ":" + string);
                            } else {
                                customAnswerModel = new OptionsModel(unit_txt.getText().toString().trim() + ":" + string);
                                customAnswerModel.setLabel2(customAnswerModel.getLabel());
                            }
                            optionsModels.add(customAnswerModel);
                        } else {
                            optionsModels.add(new OptionsModel(string));
                        }
                        // The answer is already stored at this point, so without a host only the
                        // button updates are skipped.
                        if (activityCommunicator == null)
                            return;
                        activityCommunicator.enableNextButton();

                        try {
                            double inputValue = Double.parseDouble(string);

                            // Example: with range 60 to 120, "150" disables Next and "90" enables
                            // it; non-numeric input throws, is logged and leaves Next enabled from
                            // the call above.
                            if (min != max) {
                                if (inputValue >= min && inputValue <= max) {
                                    activityCommunicator.directEnable();
                                } else {
                                    activityCommunicator.directDisable();
                                }
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        optionsModels.clear();
                        if (activityCommunicator != null) {
                            // Clearing a mandatory field disables Next; a missing flag counts as
                            // mandatory, as in isMandatory. Clearing an optional one lets the user
                            // move on with no answer.
                            if (hraModel.getMandatory() == null || hraModel.getMandatory().equalsIgnoreCase("1")) {
                                activityCommunicator.disableNextButton();
                            } else {
                                activityCommunicator.directEnable();
                            }
                        }

                    }
                }
            });
            // Restores an earlier answer by setting the text, which runs the watcher and rebuilds
            // optionsModels.
            if (pastAsnwersList.size() > 0) {
                try {
                    String answer = ((OptionsModel) pastAsnwersList.get(0)).getLabel();
                    if (hraModel.getOptions().size() > 0) {
                        // With units the stored label is "unit:value", so only the part after the
                        // first ':' goes back into the field, e.g. "kg:72" becomes "72".
                        answer = answer.substring(answer.indexOf(":") + 1);
                        editText.setText(answer, TextView.BufferType.EDITABLE);
                    } else
                        editText.setText(answer, TextView.BufferType.EDITABLE);

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Narrows the EditText to about four characters so it sits beside the unit label, then builds
     * the unit list.
     */
    public final void showCustomizedView() {
        try {
            unit_txt = (TextView) rootView.findViewById(R.id.unit_txt);
            unit_txt.setVisibility(View.VISIBLE);
            editText.setMinEms(4);
            editText.setMaxEms(4);
            editText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            editText.setVisibility(View.VISIBLE);
            initRecyclerView();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Radio and checkbox questions show only the option list; with no options nothing can be
     * answered here.
     */
    public final void displayRadio_CheckBoxQuestions() {
        try {
            if (!TextUtils.isEmpty(hraModel.getQuestion_description())) {
                TextView description = (TextView) rootView.findViewById(R.id.description);
                description.setVisibility(View.VISIBLE);
                description.setText(hraModel.getQuestion_description());
            }
            ArrayList<OptionsModel> list = hraModel.getOptions();
            if (list != null && list.size() > 0)
                initRecyclerView();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Nested scrolling is off so the list scrolls along with the surrounding page instead of on
     * its own.
     */
    public final void initRecyclerView() {
        RecyclerView answerRecyc = (RecyclerView) rootView.findViewById(R.id.answerRecyc);
        answerRecyc.setVisibility(View.VISIBLE);
        answerRecyc.setNestedScrollingEnabled(false);
        answerRecyc.setLayoutManager(new LinearLayoutManager(getActivity()));
        customAdapter = new CustomAdapter();
        answerRecyc.setAdapter(customAdapter);
    }

    @Override
    public ArrayList getOptions() {
        return optionsModels;
    }

    /**
     * A missing or empty flag counts as mandatory; otherwise only "1", after trimming spaces,
     * makes the question mandatory.
     */
    @Override
    public boolean isMandatory() {
        if (hraModel != null && !TextUtils.isEmpty(hraModel.getMandatory())) {
            return hraModel.getMandatory().trim().equals("1");
        }
        return true;
    }

    /**
     * Binds one row per option. Radio rows are separate buttons, so single choice is kept by hand
     * through lastChecked and lastCheckPosition (-1 until a row is checked). boxes holds the
     * currently checked checkboxes in the order they were checked.
     */
    public class CustomAdapter extends RecyclerView.Adapter {
        public final ArrayList boxes = new ArrayList();
        public final ArrayList answersModels;
        public int lastCheckPosition = -1;
        public RadioButton lastChecked;

        public CustomAdapter() {
            this.answersModels = hraModel.getOptions();
        }

        public class RadioViewHolder extends RecyclerView.ViewHolder {
            public final RadioButton radioButton;

            public RadioViewHolder(View itemView) {
                super(itemView);
                radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            }
        }

        public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
            public final CheckBox checkBox;
            public boolean showcheckBox = true;

            public CheckBoxViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Text questions reuse the radio row as a unit picker; an unknown type yields no
            // holder.
            switch (hraModel.getType()) {

                case "text":
                case "radio":
                    return new RadioViewHolder(LayoutInflater.from(getActivity()).
                            inflate(R.layout.radio_button_layout, parent, false));

                case "checkbox":
                    return new CheckBoxViewHolder(LayoutInflater.from(getActivity()).
                            inflate(R.layout.checkbox_layout, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            switch (hraModel.getType()) {
                case "text":
                case "radio":
                    displayRadioButtons(holder, position);
                    break;
                case "checkbox":
                    displaCheckBox(holder, position);
                    break;
                default:
                    break;

            }
        }

        @Override
        public int getItemCount() {
            return answersModels.size();
        }

        /**
         * Labels the row with the option's label, or its unit if the label is empty, then wires
         * selection and restores an earlier choice.
         */
        public final void displayRadioButtons(RecyclerView.ViewHolder holder, final int position) {
            final RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
            final OptionsModel answersModel = (OptionsModel) answersModels.get(position);
            if (!TextUtils.isEmpty(answersModel.getLabel()))
                radioViewHolder.radioButton.setText(answersModel.getLabel());
            else if (!TextUtils.isEmpty(answersModel.getUnit()))
                radioViewHolder.radioButton.setText(answersModel.getUnit());
            radioViewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Unchecks the row picked before, since the buttons share no group.
                        if (lastChecked != null) {
                            lastChecked.setChecked(false);
                        }
                        lastChecked = radioViewHolder.radioButton;
                        lastCheckPosition = position;
                        if (hraModel.getType().equalsIgnoreCase("text")) {
                            unit_txt.setText(lastChecked.getText());
                        }
                        if (hraModel.getType().equalsIgnoreCase("text")) {
                            if (!TextUtils.isEmpty(editText.getText().toString())) {
                                // Appending a space and then trimming sets the same text twice,
                                // which fires the watcher so the answer picks up the new unit.
                                editText.setText(editText.getText() + " ");
                                editText.setText(editText.getText().toString().trim());
                            }
                            try {
                                if (!TextUtils.isEmpty(answersModel.getMin()) && !TextUtils.isEmpty(answersModel.getMax())) {
                                    rangeText.setVisibility(View.VISIBLE);
                                    rangeText.setText(getString(R.string.bet_hra) + " " + answersModel.getMin() + " " + getString(R.string.to_hra) + " " + answersModel.getMax() + getString(R.string.empty11));
                                    // For text questions the chosen option sets the accepted
                                    // range; a range whose bounds differ also switches the field
                                    // to phone-style numeric input.
                                    min = Double.parseDouble(answersModel.getMin());
                                    max = Double.parseDouble(answersModel.getMax());
                                    editText.setText(editText.getText() + " ");
                                    editText.setText(editText.getText().toString().trim());
                                    if (min != max)
                                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                                } else {
                                    rangeText.setVisibility(View.GONE);
                                    min = 0.0;
                                    max = 0.0;
                                    editText.setText(editText.getText() + " ");
                                    editText.setText(editText.getText().toString().trim());
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }

                        } else {
                            // For a plain radio question the checked option alone is the answer.
                            optionsModels.clear();
                            optionsModels.add(answersModel);
                            activityCommunicator.enableNextButton();
                        }
                    }

                }
            });
            if (pastAsnwersList.size() > 0) {
                if (hraModel.getType().equals("text")) {
                    try {
                        String answer = ((OptionsModel) pastAsnwersList.get(0)).getLabel();
                        // The stored label is "unit:value", so the part before ':' is compared
                        // with this row's text, e.g. "kg:72" checks the "kg" row.
                        answer = answer.substring(0, answer.indexOf(":"));
                        if (answer.equalsIgnoreCase(radioViewHolder.radioButton.getText().toString())) {
                            radioViewHolder.radioButton.setChecked(true);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else {
                    if (((OptionsModel) pastAsnwersList.get(0)).getLabel().equalsIgnoreCase(radioViewHolder.radioButton.getText().toString())) {
                        radioViewHolder.radioButton.setChecked(true);
                    }
                }
            } else {
                // With no earlier answer, a text question starts with its first unit checked, so a
                // unit is always set before typing.
                if (position == 0 && hraModel.getType().equals("text"))
                    radioViewHolder.radioButton.setChecked(true);
            }

        }

        /**
         * Checkbox rows allow several answers; a "none" option and the other options exclude each
         * other.
         */
        public final void displaCheckBox(RecyclerView.ViewHolder holder, final int position) {
            final CheckBoxViewHolder boxViewHolder = (CheckBoxViewHolder) holder;
            final OptionsModel answersModel = (OptionsModel) answersModels.get(position);
            boxViewHolder.checkBox.setText(answersModel.getLabel());
            boxViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The contains check keeps an option from being added twice when the
                        // listener fires again for a row already counted.
                        if (!optionsModels.contains(answersModel)) {
                            optionsModels.add(answersModel);
                            activityCommunicator.enableNextButton();
                            if (answersModel.isNone()) {
                                // Each uncheck runs that box's listener, which removes it from
                                // boxes, so the list shrinks until all other boxes are cleared.
                                while (boxes.size() > 0) {
                                    ((CheckBox) boxes.get(0)).setChecked(false);
                                }
                            } else {
                                for (int i = 0; i < boxes.size(); i++) {
                                    if (((OptionsModel) optionsModels.get(i)).isNone())
                                        ((CheckBox) boxes.get(i)).setChecked(false);
                                }

                            }
                            // Added after the clearing above so the box just checked is not
                            // unchecked by it.
                            boxes.add(boxViewHolder.checkBox);
                        }
                    } else {
                        if (optionsModels.contains(answersModel)) {
                            optionsModels.remove(answersModel);
                            // Any uncheck disables Next, even if other boxes are still checked.
                            activityCommunicator.disableNextButton();
                            boxes.remove(boxViewHolder.checkBox);
                        }
                    }
                }
            });
            if (pastAsnwersList.size() > 0) {
                // An earlier answer matches through OptionsModel's equals against a model built
                // from this row's label.
                if (pastAsnwersList.contains(new OptionsModel(answersModel.getLabel()))) {
                    boxViewHolder.checkBox.setChecked(true);
                }
            }
        }
    }
}
