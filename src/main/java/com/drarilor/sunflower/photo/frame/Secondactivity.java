/*
 * Presents a grid of 28 sunflower thumbnails, and a tap on any cell launches Thirdactivity with
 * that cell's grid position in the "position" extra. On API 23 and above it checks the camera and
 * storage-write permissions at startup. If either is missing, it asks for read storage, write
 * storage and camera together. The inner ImageAdapter reads the outer imageIDs array directly, so
 * the array order sets both what each cell shows and the position passed on. Like the home screen,
 * it loads a banner and an interstitial from one shared AdRequest.
 */
package com.drarilor.sunflower.photo.frame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Secondactivity extends AppCompatActivity
{

    /**
     * Thumbnail resource ids in display order: index i is grid position i, and the array length
     * sets the adapter's item count.
     */
    Integer[] imageIDs =
            {
                    R.drawable.thumb_sunflower_1,
                    R.drawable.thumb_sunflower_2,
                    R.drawable.thumb_sunflower_3,
                    R.drawable.thumb_sunflower_4,
                    R.drawable.thumb_sunflower_5,
                    R.drawable.thumb_sunflower_6,
                    R.drawable.thumb_sunflower_7,
                    R.drawable.thumb_sunflower_8,
                    R.drawable.thumb_sunflower_9,
                    R.drawable.thumb_sunflower_10,
                    R.drawable.thumb_sunflower_11,
                    R.drawable.thumb_sunflower_12,
                    R.drawable.thumb_sunflower_13,
                    R.drawable.thumb_sunflower_14,
                    R.drawable.thumb_sunflower_15,
                    R.drawable.thumb_sunflower_16,
                    R.drawable.thumb_sunflower_17,
                    R.drawable.thumb_sunflower_18,
                    R.drawable.thumb_sunflower_19,
                    R.drawable.thumb_sunflower_20,
                    R.drawable.thumb_sunflower_21,
                    R.drawable.thumb_sunflower_22,
                    R.drawable.thumb_sunflower_23,
                    R.drawable.thumb_sunflower_24,
                    R.drawable.thumb_sunflower_25,
                    R.drawable.thumb_sunflower_26,
                    R.drawable.thumb_sunflower_27,
                    R.drawable.thumb_sunflower_28
            };

    AdRequest adRequest = new AdRequest.Builder().build();

    AdView adView;

    InterstitialAd iad;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_secondactivity);

        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interstitial_ad));
        iad.loadAd(adRequest);

        // Runtime permissions start at API 23, above LOLLIPOP_MR1. Below that, the manifest
        // grants apply at install.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            // Only the write-storage and camera grants are tested, so a missing read-storage grant
            // alone does not trigger the request.
            if (!checkIfAlreadyhavePermission())
            {
                requestForSpecificPermission();
            }
        }

        GridView imagegrid = findViewById(R.id.selectorActivityGridView);
        // The adapter gets this activity as the context it uses to create each ImageView.
        imagegrid.setAdapter(new ImageAdapter(this));
        imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent next = new Intent(Secondactivity.this, Thirdactivity.class);
                // The clicked index runs from 0 to 27 and follows imageIDs order; for example,
                // tapping the third cell sends 2.
                next.putExtra("position", position);
                startActivity(next);
            }
        });

    }

    @Override
    public void onBackPressed()
    {
        // Instead of finishing, back starts MainActivity as a new screen on top of this one, and
        // because super is not called this activity stays in the task.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public class ImageAdapter extends BaseAdapter
    {
        private Context context;

        public ImageAdapter(Context localContext)
        {
            context = localContext;
        }

        public int getCount()
        {
            return imageIDs.length;
        }

        public Object getItem(int position)
        {
            // Items are identified only by position, so getItem returns the boxed index rather
            // than the drawable id.
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageView picturesView;
            // A null convertView means no recycled cell is available, so a new 220 by 259 pixel
            // ImageView is created and its image is stretched to fill it with FIT_XY.
            if (convertView == null)
            {
                picturesView = new ImageView(context);
                picturesView.setLayoutParams(new GridView.LayoutParams(220, 259));
                picturesView.setScaleType(ImageView.ScaleType.FIT_XY);
                picturesView.setPadding(0, 0, 0, 0);
            } else
            {
                // A recycled cell already has its size and scale type set, so only its image needs
                // replacing.
                picturesView = (ImageView) convertView;
            }
            // The image is set on every call because a recycled view still shows the thumbnail of
            // the position it last displayed.
            picturesView.setImageResource(imageIDs[position]);
            return picturesView;
        }
    }

    private void requestForSpecificPermission()
    {
        // Request code 101 identifies this request in the result callback, and all three
        // permissions are asked for in one request.
        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE
                , WRITE_EXTERNAL_STORAGE, CAMERA}, 101);
    }

    private boolean checkIfAlreadyhavePermission()
    {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, CAMERA);
        // Returns true only when both checked permissions are granted; if either is denied,
        // onCreate requests all three.
        return result == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

}
