/*
 * Shows an animated splash image, then after a fixed delay branches on a first-launch flag. On a
 * first launch it asks for a pincode in a dialog, stores it and opens the dashboard. On later
 * launches it goes straight to the pin screen. The flag lives in the preference file "prefs",
 * while the pincode goes to "shared_prefs" under the key "pincode".
 */
package com.veldador.projectmanager.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.veldador.projectmanager.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the launch branch runs, so 3000 gives a three-second splash.
     */
    public static int SPLASH_TIME_OUT = 3000;
    private static final String SHAREDPREFS = "shared_prefs";
    private static final String TEXT = "pincode";
    ImageView imgView;
    Animation animatiomFromtop;
    String pincode;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        imgView = findViewById(R.id.imageView);
        animatiomFromtop = AnimationUtils.loadAnimation(this, R.anim.animator);
        imgView.setAnimation(animatiomFromtop);

        // The handler is created on the UI thread, so the runnable runs there and can show a
        // dialog or start an activity directly.
        handler.postDelayed(new Runnable() {

			/*
             * Showing splash screen with a timer.
			 */

            @Override
            public void run() {
                // This method will be executed once the timer is over
                SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
                // A missing key defaults to true, so a fresh install counts as a first start.
                boolean firstStart = settings.getBoolean("firstStart", true);

                if (firstStart) {
                    showDialog();
                }
                // Only on a later launch does the splash finish itself; on a first launch it stays
                // open beneath the dialog.
                if (!firstStart) {
                    Intent i = new Intent(SplashActivity.this, PinActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }

            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay ends opens neither the dialog nor the pin screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.first_pincode_dialog, null);
        final EditText editText = view.findViewById(R.id.etfirstPincode);

        alertDialog.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String pincode = editText.getText().toString();

                // An empty entry saves nothing and opens nothing, and the splash screen stays in
                // view.
                if (pincode.equals("")) {
                    Toast.makeText(SplashActivity.this, "Pincode is Empty", Toast.LENGTH_SHORT).show();
                } else {

                    SharedPreferences sharedPreferences = getSharedPreferences(SHAREDPREFS, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(TEXT, pincode);
                    // The first start ends only once a pincode is stored.
                    getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("firstStart", false).apply();
                    // apply() writes in the background, so the dashboard opens without waiting for
                    // the write.
                    editor.apply();
                    Intent intent = new Intent(SplashActivity.this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Cancel only closes the dialog; no pincode is stored and the splash activity stays open.
        alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alertDialog.setView(view);
        AlertDialog alert = alertDialog.create();
        // Back presses and outside touches cannot close the dialog, so only its two buttons can.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }
}
