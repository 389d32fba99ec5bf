/*
 * Shows one sunflower frame drawable over a photo inside a FrameLayout, and saves what that layout
 * draws as a JPEG. The "position" extra picks the frame from frameIDs. The gallery and camera
 * buttons start other activities for a result, and onActivityResult tells their replies apart by
 * PICK_PHOTO and TAKE_PHOTO before putting the image into the photo view. Save renders the whole
 * FrameLayout into a bitmap, so the saved file holds whatever the photo and frame views show at
 * that moment.
 */
package com.drarilor.sunflower.photo.frame;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Frame screen: puts a gallery or camera photo into the tapped frame, and saves the two as one.
 */
public class Thirdactivity extends AppCompatActivity
{

    // Same order as Secondactivity's imageIDs, so "position" means the same frame in both.
    Integer[] frameIDs =
            {
                R.drawable.sunflower_1, R.drawable.sunflower_2, R.drawable.sunflower_3, R.drawable.sunflower_4,
                R.drawable.sunflower_5, R.drawable.sunflower_6, R.drawable.sunflower_7, R.drawable.sunflower_8,
                R.drawable.sunflower_9, R.drawable.sunflower_10, R.drawable.sunflower_11, R.drawable.sunflower_12,
                R.drawable.sunflower_13, R.drawable.sunflower_14, R.drawable.sunflower_15, R.drawable.sunflower_16,
                R.drawable.sunflower_17, R.drawable.sunflower_18, R.drawable.sunflower_19, R.drawable.sunflower_20,
                R.drawable.sunflower_21, R.drawable.sunflower_22, R.drawable.sunflower_23, R.drawable.sunflower_24,
                R.drawable.sunflower_25, R.drawable.sunflower_26, R.drawable.sunflower_27, R.drawable.sunflower_28
            };

    /**
     * Request codes are echoed back in onActivityResult, so the two values must stay distinct.
     */
    static final int PICK_PHOTO = 1;
    static final int TAKE_PHOTO = 2;

    FrameLayout framed;

    ImageView photo, frame;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Locks this screen in portrait, so a rotation cannot recreate the activity while a pick
        // or capture is under way.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_thirdactivity);

        framed = findViewById(R.id.framed);
        photo = findViewById(R.id.photo);
        frame = findViewById(R.id.frame);
        // A missing extra gives 0, which is sunflower_1. Any value outside 0..27 throws
        // ArrayIndexOutOfBoundsException before the screen shows.
        frame.setImageResource(frameIDs[getIntent().getIntExtra("position", 0)]);

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_PICK on the external images collection replies with a content URI in the
                // result's data.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No EXTRA_OUTPUT is given, so the camera app returns only a small bitmap under
                // the "data" extra and writes no full-size file.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the photo as it was.
        if (resultCode != RESULT_OK || data == null)
        {
            return;
        }
        if (requestCode == PICK_PHOTO)
        {
            // setImageURI decodes the picked image on the UI thread.
            photo.setImageURI(data.getData());
        } else if (requestCode == TAKE_PHOTO)
        {
            photo.setImageBitmap((Bitmap) data.getExtras().get("data"));
        }
    }

    private void save()
    {
        // The bitmap takes the FrameLayout's current size, so saving before layout gives a width
        // of 0 and createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(framed.getWidth(), framed.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the children in layout order, so the saved picture stacks photo and frame
        // just as the screen does.
        framed.draw(new Canvas(picture));
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The return value is ignored. If the folder cannot be made, the FileOutputStream below
        // throws and the catch shows the failure toast.
        folder.mkdirs();
        // Names look like sunflower_<millis>.jpg. Two saves in the same millisecond would write to
        // the same file.
        File file = new File(folder, "sunflower_" + System.currentTimeMillis() + ".jpg");
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 drops the ARGB_8888 alpha channel.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e)
        {
            // Covers a folder that cannot be created, a missing storage permission, and write
            // errors.
            Toast.makeText(this, "The picture was not saved", Toast.LENGTH_LONG).show();
        }
    }
}
