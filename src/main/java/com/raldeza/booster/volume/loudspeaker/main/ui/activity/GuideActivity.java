package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ThemedActivity;
import com.raldeza.booster.volume.loudspeaker.R;

/**
 * Shown on the first start: what the app does, then on to the main screen.
 */
public class GuideActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.tv_guide_start).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
