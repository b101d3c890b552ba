/*
 * Builds one row per question and, on a row tap, opens a dialog chosen by row position:
 * multi-choice for 0, 1 and 4, single-choice for 2 and 3, free text for 5. Each dialog writes the
 * answer to two places kept in step. One is response, the display text per row that is used when
 * rows are rebuilt. The other is arr_main, a JSONArray holding, at the same index, an object with
 * the question text and an answers array. getJsonValue serialises arr_main for LifeStyle to send.
 */
package com.galridex.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeStyleAdapter extends ArrayAdapter {
    /**
     * Option lists for positions 0 to 4; position 5 has no list and takes free text.
     */
    public final String[] FirstAns = {"Vegetarian", "Vegan", "Paleo", "Gluten-free", "Lactose Intolerant", "Diabetic (Type 1)", "Diabetic (Type 2)"};
    public final String[] SecondAns = {"Bloating", "Indigestion", "Acidity", "Constipation"};
    public final String[] ThirdAns = {"Mostly Sedentary", "Moderate", "Active"};
    public final String[] ForthAns = {"1", "2", "3", "4", "5", "6", "7", "None"};
    public final String[] FifthAns = {"High BP", "Diabetes", "Cardiac Problems", "Low BP", "Thyroid", "High Cholesterol", "Cancer"};
    /**
     * Indexed by question position; JSONArray.put(index, value) pads any lower unset indexes with
     * null.
     */
    public final JSONArray arr_main = new JSONArray();
    public final Activity context;
    public final String[] resource;
    /**
     * Display text of each answer, the same length as the question array; null until that question
     * is answered.
     */
    public final String response[];
    public final LayoutInflater inflater;


    public LifeStyleAdapter(Activity context, String[] resource) {
        super(context, R.layout.life_style_listview_single_row, resource);
        this.context = context;
        this.resource = resource;
        this.response = new String[resource.length];
        this.inflater = context.getLayoutInflater();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so all row state comes from resource and response
        // below.
        convertView = inflater.inflate(R.layout.life_style_listview_single_row, null, false);

        TextView txtTitle = (TextView) convertView.findViewById(R.id.question);
        final TextView answers = (TextView) convertView.findViewById(R.id.ans);
        final ImageView ans_dropdown = (ImageView) convertView.findViewById(R.id.ans_dropdown);
        txtTitle.setText(resource[position]);
        // The position is kept as a String tag so the click handler can parse it back from the
        // clicked view.
        convertView.setTag(String.valueOf(position));
        // An answered row shows its text and hides the dropdown arrow; unanswered rows keep the
        // layout defaults.
        if (response[position] != null && !TextUtils.isEmpty(response[position])) {
            answers.setText(response[position]);
            ans_dropdown.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both views are looked up from the clicked row, so the dialog updates that row's
                // answer text and arrow.
                View txtView = v.findViewById(R.id.ans);
                View ans_dropdown = v.findViewById(R.id.ans_dropdown);
                String value = v.getTag().toString();

                int pos = Integer.parseInt(value);
                // Positions outside 0 to 5 match no case and do nothing.
                switch (pos) {
                    case 0:
                        showStatesPopup(FirstAns, txtView, pos, ans_dropdown);
                        break;
                    case 1:
                        showStatesPopup(SecondAns, txtView, pos, ans_dropdown);
                        break;
                    case 2:
                        showSingleButtonPopup(ThirdAns, txtView, pos, ans_dropdown);
                        break;
                    case 3:
                        showSingleButtonPopup(ForthAns, txtView, pos, ans_dropdown);
                        break;
                    case 4:
                        showStatesPopup(FifthAns, txtView, pos, ans_dropdown);
                        break;
                    case 5:
                        showOtherPopUp(txtView, pos,ans_dropdown);
                        break;
                }
            }

        });
        return convertView;

    }


    /**
     * Free-text dialog for position 5, prefilled with the earlier answer and with the cursor
     * placed at its end. Save stores the text as a one-element answers array even when it is
     * empty. An empty answer leaves the arrow showing again when the row is rebuilt, because
     * getView only hides it for non-empty text. Cancel changes nothing.
     */
    public final void showOtherPopUp(final View txtView, final int position,final View ans_dropdown) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("YOUR MEDICATIONS");

// Set up the input
        final EditText input = new EditText(context);
        input.setGravity(4);
        if (response != null && response.length > position && response[position] != null && !response[position].equals("")) {
            input.setText(response[position]);
            input.setSelection(response[position].length());
        }
        builder.setView(input);

// Set up the buttons
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    ans_dropdown.setVisibility(View.GONE);
                    String mVale = input.getText().toString();
                    JSONObject jso = new JSONObject();
                    jso.put("questions", resource[position]);
                    JSONArray arr = new JSONArray();
                    arr.put(mVale);
                    jso.put("answers", arr);
                    // Replaces any earlier answer for this question at the same index.
                    arr_main.put(position, jso);
                    ((TextView) txtView).setText(mVale);
                    response[position] = mVale;
                    dialog.dismiss();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Multi-choice dialog for positions 0, 1 and 4. selList collects ticked indexes in the order
     * they are ticked, so the answers array and the joined text follow tick order rather than list
     * order. For example, ticking Acidity then Bloating gives "Acidity, Bloating". Every opening
     * starts with nothing ticked, whatever was saved before.
     */
    public final void showStatesPopup(final String[] Ans, final View txtView, final int position, final View ans_dropdown) {

        try {
            final ArrayList selList = new ArrayList();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMultiChoiceItems(Ans, new boolean[]{false, false, false, false, false, false, false, false, false},
                    new DialogInterface.OnMultiChoiceClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                            if (isChecked) {
                                // The list holds boxed ints; the removal below uses
                                // Integer.valueOf so it removes that value rather than the element
                                // at that index.
                                selList.add(whichButton);
                            } else if (selList.contains(whichButton)) {
                                selList.remove(Integer.valueOf(whichButton));
                            }
                        }
                    });

            // Records a single "None" answer, replacing any earlier selection for this question.
            builder.setNegativeButton("None", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        ans_dropdown.setVisibility(View.GONE);

                        JSONObject jso = new JSONObject();
                        jso.put("questions", resource[position]);
                        JSONArray arr = new JSONArray();
                        arr.put("None");
                        jso.put("answers", arr);

                        if (!TextUtils.isEmpty("None")) {
                            ((TextView) txtView).setText("None");
                            response[position] = "None";
                        }

                        arr_main.put(position, jso);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String selectedString = "";
                    try {
                        ans_dropdown.setVisibility(View.GONE);

                        JSONObject jso = new JSONObject();
                        jso.put("questions", resource[position]);
                        JSONArray arr = new JSONArray();
                        // For ticks 0 then 2 of FirstAns the text becomes "Vegetarian, Paleo",
                        // because the separator is added after every item except the last.
                        for (int i = 0; i < selList.size(); i++) {
                            arr.put(Ans[(Integer) selList.get(i)]);
                            selectedString += Ans[(Integer) selList.get(i)];
                            if (i != selList.size() - 1) {
                                selectedString += ", ";
                            }
                        }
                        jso.put("answers", arr);

                        // With nothing ticked, the stored answers and the row keep their
                        // earlier answer.
                        if (!TextUtils.isEmpty(selectedString)) {
                            ((TextView) txtView).setText(selectedString);
                            response[position] = selectedString;
                            arr_main.put(position, jso);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Single-choice list for positions 2 and 3. There is no OK button, so a tap applies the entry
     * at once, and the list click also closes the dialog.
     */
    public final void showSingleButtonPopup(final String[] Ans, final View txtView, final int position, final View ans_dropdown) {

        try {
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.select_dialog_singlechoice);
            arrayAdapter.addAll(Ans);
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
            builderSingle.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ans_dropdown.setVisibility(View.GONE);

                                JSONObject jso = new JSONObject();
                                jso.put("questions", resource[position]);
                                JSONArray arr = new JSONArray();
                                // which is the tapped index into Ans; for example, 2 in ThirdAns
                                // gives "Active".
                                arr.put(Ans[which]);
                                jso.put("answers", arr);
                                arr_main.put(position, jso);

                                String strName = Ans[which];
                                if (!TextUtils.isEmpty(strName)) {
                                    ((TextView) txtView).setText(strName);
                                    response[position] = strName;
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    });
            builderSingle.create().show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * If only question 2 is answered, the output is
     * [null,null,{"questions":…,"answers":["Moderate"]}]. Questions after the highest answered
     * index are absent.
     */
    public String getJsonValue() {
        return arr_main.toString();
    }
}
