/*
 * Robolectric tests that drive the app the way a user does. Home opens from the package's launcher
 * intent, a button click leads to the grid, and a grid item click leads to the frame screen. Each
 * hop builds the next activity from the intent the shadow recorded for the previous one, so every
 * test rebuilds the chain from home. Ads come from the classes under stubs, so assertions on
 * banners and interstitials check those classes, not a served ad. Dialogs, toasts, permission
 * requests and started activities are read back through Robolectric shadows.
 */
package com.drarilor.sunflower.photo.frame;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.*;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Fails here if navigation started a different class, instead of building the wrong screen.
     * setup() runs create, start and resume so the views are ready.
     */
    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static MainActivity home() {
        Context app = RuntimeEnvironment.getApplication();
        // Using the launcher intent also checks that the manifest makes MainActivity the launch
        // screen.
        return launch(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Secondactivity grid() {
        MainActivity home = home();
        home.imageButton.performClick();
        // getNextStartedActivity removes the oldest recorded intent, so each call sees the next
        // screen in order.
        return launch(Secondactivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static Thirdactivity frame(int position) {
        Secondactivity grid = grid();
        ((GridView) grid.findViewById(R.id.selectorActivityGridView)).performItemClick(null, position, 0);
        // The click at a position makes the grid start Thirdactivity with that position as its
        // extra.
        return launch(Thirdactivity.class, shadowOf(grid).getNextStartedActivity());
    }

    private static String drawable(ImageView view) {
        // Gives the resource entry name the view's drawable was created from, for example
        // "sunflower_28". This works only for drawables set from a resource id.
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startShowsPortraitHomeWithBannerAndLoadsInterstitial() {
        MainActivity home = home();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        // isLoaded is already true after setup because the stub marks the interstitial loaded as
        // soon as loadAd is called.
        assertTrue(home.imageButton.isShown() && home.adView.isShown() && home.iad.isLoaded());
        assertEquals(home.getString(R.string.interstitial_ad), home.iad.getAdUnitId());
    }

    @Test
    public void birthdayOpensGrid() {
        // grid() asserts the started class itself, so no other check is needed.
        grid();
    }

    @Test
    public void backDialogRateUsOpensStorePage() {
        MainActivity home = home();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sunflower Photo Frame", ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
        assertEquals("Thank You! Rate Us If You Like Our App!", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        // Joins the action and the URI into one string so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + home.getPackageName(), store.getAction() + " " + store.getData());
        // From here on, startActivity throws when no app resolves the intent. The second click
        // passes only if the rate handler copes with a market link that nothing can open.
        shadowOf(home.getApplication()).checkActivities(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitClosesApp() {
        MainActivity home = home();
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must finish home, not just dismiss the dialog.
        assertTrue(home.isFinishing());
    }

    @Test
    public void gridShowsThumbnailsInOrderWithBannerAndInterstitial() {
        Secondactivity grid = grid();
        GridView thumbnails = grid.findViewById(R.id.selectorActivityGridView);
        // 28 matches the length of Thirdactivity.frameIDs, so thumbnail and frame positions line
        // up.
        assertEquals(28, thumbnails.getCount());
        for (int i = 0; i < 28; i++) {
            // Index i expects thumb_sunflower_(i+1), so i = 0 gives thumb_sunflower_1. Passing
            // null as convertView makes the adapter build a new view for each position.
            assertEquals("thumb_sunflower_" + (i + 1), drawable((ImageView) thumbnails.getAdapter().getView(i, null, thumbnails)));
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, grid.getRequestedOrientation());
        assertTrue(grid.adView.isShown() && grid.iad.isLoaded());
    }

    @Test
    public void gridAsksForStorageAndCameraUnlessBothGranted() {
        ShadowActivity.PermissionsRequest request = shadowOf(grid()).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, request.requestedPermissions);
        // READ_EXTERNAL_STORAGE stays ungranted, so the fresh grid built below must skip the
        // request when only these two are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        assertNull(shadowOf(grid()).getLastRequestedPermission());
    }

    @Test
    public void tappedThumbnailOpensItsFrame() {
        Thirdactivity frame = frame(27);
        assertEquals(27, frame.getIntent().getIntExtra("position", -1));
        // Position 27 is the last one and maps to sunflower_28, which shows the 0-based index
        // against the 1-based names.
        assertEquals("sunflower_28", drawable(frame.frame));
    }

    @Test
    public void backOnGridStartsHome() {
        Secondactivity grid = grid();
        grid.onBackPressed();
        // Back must start MainActivity, not only finish the grid. launch asserts the class.
        launch(MainActivity.class, shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void galleryPhotoShowsInFrameAndCancelChangesNothing() throws IOException {
        Thirdactivity frame = frame(3);
        frame.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(frame).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(frame).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves the photo view with no drawable at all.
        assertNull(frame.photo.getDrawable());
        Uri photo = Uri.parse("content://test/photo.png");
        // Supplies real PNG bytes for the URI so setImageURI can decode them. A width of 48 then
        // shows the picked image reached the view.
        shadowOf(frame.getContentResolver()).registerInputStream(photo, new FileInputStream("src/main/res/mipmap/ic_launcher.png"));
        shadowOf(frame).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(48, frame.photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void cameraPhotoShowsInFrame() {
        Thirdactivity frame = frame(0);
        frame.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(frame).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap taken = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(frame).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        // Expects the very Bitmap object from the extra to be shown, not a decoded copy.
        assertSame(taken, ((BitmapDrawable) frame.photo.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesFramedPictureToPicturesAndSaysWhere() {
        Thirdactivity frame = frame(0);
        frame.findViewById(R.id.save).performClick();
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // The toast must name the exact path that was written.
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        // Frame 1's red border; the canvas here can't blend in the photo.
        assertTrue(Color.red(BitmapFactory.decodeFile(saved[0].getPath()).getPixel(2, 100)) > 200);
    }
}
