/*
 * Shows the home screen locked to portrait with a banner ad, preloads an interstitial ad, and
 * opens Secondactivity when the birthday button is tapped. Pressing back does not leave the screen
 * directly. It opens a dialog that either opens this package's store listing or closes the app's
 * screens in the task through exit(). One AdRequest, built when the activity is constructed,
 * serves both ad loads.
 */
package com.drarilor.sunflower.photo.frame;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    AdView adView;

    ImageButton imageButton,love,hording;

    //Create an ad request
    AdRequest adRequest = new AdRequest.Builder().build();
    //'InterstitalAd' variable
    InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fixes this screen to portrait so the layout is only shown in that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        imageButton = findViewById(R.id.birthday);
        adView = findViewById(R.id.adView);
        // Field initialisers run at construction, so the shared adRequest already exists when
        // onCreate reaches this point.
        adView.loadAd(adRequest);

        iad = new InterstitialAd(this);
        // The ad unit id is a string resource, so it can only be read once the activity has a
        // context, which is why this is done in onCreate rather than at field initialisation.
        iad.setAdUnitId(getString(R.string.interstitial_ad));
        iad.loadAd(adRequest);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Secondactivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Super is not called, so back never finishes this activity by itself; the activity is
        // only finished through the dialog's Exit button.
        showExitDialog();
    }

    /**
     * Lint's NewApi check is silenced because exit() calls finishAffinity, which needs API 16, as
     * the RequiresApi annotation on exit() states.
     */
    @SuppressLint("NewApi")
    private void showExitDialog()
    {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.app_name)
                .setMessage("Thank You! Rate Us If You Like Our App!")
                .setPositiveButton("Rate Us!",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The market scheme asks an installed store app to open this app's
                                // own listing, built from the runtime package name.
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + getPackageName()));
                                // If no app handles the market URI, startActivity throws
                                // ActivityNotFoundException, which is caught and shown as a short
                                // toast instead of crashing.
                                try
                                {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e)
                                {
                                    Toast.makeText(MainActivity.this, "No store app found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        exit();
                    }
                })
                .setIcon(R.mipmap.ic_launcher).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void exit()
    {
        // Finishes this activity and every activity below it in the task that shares its affinity,
        // so earlier screens of the app close too.
        finishAffinity();
    }
}
