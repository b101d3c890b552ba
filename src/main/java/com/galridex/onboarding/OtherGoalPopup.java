/*
 * Dialog-style screen where the user types their own goal name. The field is pre-filled from the
 * "healthGoalName" extra unless that is "other". A counter shows how many of 30 characters are
 * left as the text changes. Done returns the text under "healthGoalName" with RESULT_OK, while
 * close and back return RESULT_CANCELED.
 */
package com.galridex.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;

public class OtherGoalPopup extends Activity {
    public EditText otherGoalData;
    public TextView remainingChars;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_goal);

        TextView otherGoalTitle = (TextView)findViewById(R.id.otherGoalTitle);
        otherGoalTitle.setVisibility(View.VISIBLE);
        TextView otherGoalDone = (TextView)findViewById(R.id.otherGoalDone);
        otherGoalDone.setVisibility(View.VISIBLE);
        otherGoalData = (EditText)findViewById(R.id.otherGoalData);
        otherGoalData.setVisibility(View.VISIBLE);
        ImageView otherGoalClose = (ImageView)findViewById(R.id.otherGoalClose);
        otherGoalClose.setVisibility(View.VISIBLE);
        // The remaining-characters counter is shown in the view with id terms_link.
        remainingChars = (TextView)findViewById(R.id.terms_link);

        // The extra is dereferenced directly, so the intent must carry it. The compare ignores
        // case, so "Other" also leaves the field empty.
        if(!getIntent().getStringExtra("healthGoalName").equalsIgnoreCase("other")){
            otherGoalData.setText(getIntent().getStringExtra("healthGoalName"));
            // Puts the cursor at the end of the pre-filled text.
            otherGoalData.setSelection(otherGoalData.getText().length());
            setRemainingCharactersText();
        }

        otherGoalData.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               setRemainingCharactersText();
            }
        });

        otherGoalDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text made only of spaces is rejected with a toast. The returned value is the
                // untrimmed text, so "  Run " comes back with its spaces.
                if(!("".equalsIgnoreCase(otherGoalData.getText().toString().trim()))) {
                    String goalData = otherGoalData.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("healthGoalName", goalData);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    Toast.makeText(OtherGoalPopup.this, "Enter your GOAL name.", Toast.LENGTH_LONG).show();
                }

            }
        });

        otherGoalClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

       otherGoalTitle.setText("Please Describe Your Goal");

    }

    /**
     * Example: an empty field shows "30 Characters Only", and "Run 5k" (6 characters) shows "24
     * Characters Remaining".
     */
    public final void setRemainingCharactersText() {
        if(otherGoalData.getText().toString().length() == 0){
            remainingChars.setText("30 Characters Only");
        }else{
            remainingChars.setText((30 - otherGoalData.getText().toString().length())+" Characters Remaining");
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the close icon: the caller gets RESULT_CANCELED with no data.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
