/*
 * Checks MainScreen under Robolectric: its layout and storage permission request, the handling of
 * permission answers, gallery and camera results filling MainScreen.bitmap and opening
 * Imageeditor, the rate and more-apps links, and the two-press back. Before each test the static
 * bitmap is cleared and the queue of started activities is emptied. This keeps state from earlier
 * tests and starts made during setup out of the assertions.
 */
package com.veltanex.face.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainScreen screen;
    private ShadowActivity shadow;

    @Before
    public void open() {
        // The bitmap is static and outlives each activity, so it is cleared here to keep one
        // test's picture from reaching the next.
        MainScreen.bitmap = null;
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadow = shadowOf(screen);
        // Any activity started during setup is discarded, so getNextStartedActivity sees only
        // starts made by the test body.
        shadow.clearNextStartedActivities();
    }

    @Test
    public void opensWithItsLayoutAndAsksForStorage() {
        assertNotNull(screen.findViewById(R.id.gallery));
        assertNotNull(screen.findViewById(R.id.adView));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Both storage permissions are requested together under request code 1, in this order.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void grantedStaysQuietWhileRefusedOrEmptyShowsToast() {
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.permission_not_granted_msg), ShadowToast.getTextOfLatestToast());
        // Resetting makes the next check see only the toast from the empty-results call.
        ShadowToast.reset();
        // An empty results array counts as a refusal and shows the same message.
        screen.onRequestPermissionsResult(1, asked, new int[0]);
        assertEquals(screen.getString(R.string.permission_not_granted_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPickDecodesTheImageAndOpensTheEditor() throws Exception {
        screen.findViewById(R.id.gallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real 30 by 20 PNG on disk makes the activity take its decode path. Width 30 afterwards
        // proves the bitmap came from this file.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(30, MainScreen.bitmap.getWidth());
        assertEquals(Imageeditor.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A successful gallery pick also leaves an interstitial loaded.
        assertTrue(InterstitialHelper.isLoaded());

        // The URI points to a file that does not exist, so nothing decodes and no editor is
        // started.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo + ".gone"))));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void cameraThumbnailOpensTheEditorAndCancelDoesNothing() {
        screen.findViewById(R.id.camera).performClick();
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // A canceled capture with no data must start nothing.
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Bitmap thumbnail = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        // The camera returns its thumbnail in the "data" extra. assertSame below shows the object
        // is stored as given, not decoded again.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertEquals(Imageeditor.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertSame(thumbnail, MainScreen.bitmap);
    }

    @Test
    public void rateStoresRatedAndOpensTheStorePage() {
        screen.findViewById(R.id.img_rate).performClick();
        // The "rated" key is stored as 1 in the default preferences when the button is pressed.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(screen).getInt("rated", 0));
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's own package name.
        assertEquals("market://details?id=com.veltanex.face.maker", store.getDataString());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        screen.findViewById(R.id.img_more).performClick();
        Intent page = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("/store/apps/developer?id="));
    }

    @Test
    public void firstBackStaysAndSecondLeaves() {
        // The first press leaves the screen open, and only the second finishes it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
