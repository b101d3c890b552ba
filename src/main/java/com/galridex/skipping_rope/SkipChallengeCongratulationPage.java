package com.galridex.skipping_rope;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

/**
 * Shown after a finished skip session: the session type and its length, from the extras that
 * FreeSkipFragment puts (skipType, skipDuration in seconds). Done closes it.
 */
public class SkipChallengeCongratulationPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip_challenge_congratulation);
        TextView tvSkipType = findViewById(R.id.tvSkipType);
        TextView tvSkipDuration = findViewById(R.id.tvSkipDuration);
        Button btnDone = findViewById(R.id.btnDone);
        tvSkipType.setText(getIntent().getStringExtra("skipType"));
        tvSkipDuration.setText(CommonMethods.getFormattedTimeInMMSS(getIntent().getIntExtra("skipDuration", 0)));
        btnDone.setOnClickListener(v -> finish());
    }
}
