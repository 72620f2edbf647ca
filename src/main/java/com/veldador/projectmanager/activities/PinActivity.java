/*
 * Gates the dashboard behind a pin. onCreate loads the pin saved under the same preference key
 * that DashBoardActivity's change dialog writes, and mPinLockListener compares each completed
 * entry with it. A match opens the dashboard and finishes this screen. A mismatch shakes the
 * indicator dots and clears the entry for another try.
 */
package com.veldador.projectmanager.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.veldador.projectmanager.R;

public class PinActivity extends AppCompatActivity {
    public static final String TAG = "PinActivity";
    public static final String TEXT="pincode";
    public static final String SHAREDPREFS="shared_prefs";
    PinLockView pinLockView;
    IndicatorDots indicatorDots;
    String pincode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        pinLockView = findViewById(R.id.pinLockView);
        indicatorDots = findViewById(R.id.indicator_dots);

        pinLockView.setPinLockListener(mPinLockListener);

        pinLockView.attachIndicatorDots(indicatorDots);

        SharedPreferences preferences = getSharedPreferences(SHAREDPREFS, MODE_PRIVATE);
        // Read only once, in onCreate. A pin changed later is used the next time this activity is
        // created.
        pincode = preferences.getString(TEXT,"");


    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
            // Compared as plain strings, so the whole entry must equal the saved pin exactly.
            if(pin.equals(pincode))
            {


                Intent intent = new Intent(PinActivity.this, DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
            else
            {
                Animation shake = AnimationUtils.loadAnimation(PinActivity.this, R.anim.shake);

                indicatorDots.startAnimation(shake);
                // Clears the typed digits for a retry. The following onEmpty call only writes a
                // log line.
                pinLockView.resetPinLockView();
                onEmpty();
            }

        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");

        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }
    };
}
