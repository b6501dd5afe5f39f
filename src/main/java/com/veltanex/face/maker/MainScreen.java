/*
 * Home screen that lets the user pick a picture with the camera or a content picker, keeps it in
 * the static bitmap field and then opens the Imageeditor screen. onCreate loads a banner and two
 * interstitials, asks for storage access when write permission is missing, and wires the camera,
 * gallery, rate and more buttons. Picks come back through onActivityResult, told apart by the two
 * request codes. The permission answer comes back through onRequestPermissionsResult, keyed by
 * permissionRequestCode. The first back press is spent on the activity's own interstitial, and
 * later presses leave the screen.
 */
package com.veltanex.face.maker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

public class MainScreen extends Activity {
    public static Boolean adShown = false;
    ImageView cameraView;
    ImageView galleryView;
    ImageButton startButton;
    private ImageView rateView;
    private ImageView moreView;
    Uri imageUri;
    private AdView adView;
    private SharedPreferences prefs;
    /**
     * The camera and gallery request codes tell the two kinds of result apart in onActivityResult,
     * so they must stay distinct.
     */
    int cameraRequestCode = 100;
    int galleryRequestCode = 200;
    /**
     * Set just before Imageeditor is started, from either the camera extra or the decoded gallery
     * image. Being static, it outlives this activity and keeps the whole bitmap until it is
     * replaced.
     */
    public static Bitmap bitmap;
    private InterstitialAd interstitialAd;
    /**
     * Only ever incremented here, so only the first press of this activity's life is diverted to
     * the ad.
     */
    private int backPressCount;
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Must match the case in onRequestPermissionsResult.
     */
    int permissionRequestCode = 1;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {

        // Any result other than RESULT_OK, such as a cancelled pick, is ignored, and so is any
        // unknown request code.
        if(resultCode== RESULT_OK){
            if (requestCode == cameraRequestCode)
            {
                // When no output file is given, the camera returns a small thumbnail bitmap in the
                // "data" extra, and that thumbnail is what the editor gets.
                bitmap = (Bitmap) data.getExtras().get("data");
                Intent intent = new Intent(this, Imageeditor.class);
                startActivity(intent);
            }
            else if(requestCode == galleryRequestCode)
            {
                try{

                    imageUri = data.getData();
                    // Decodes the full image into memory, then closes the stream. If the stream
                    // cannot be opened, the catch below logs it and the editor is not started.
                    InputStream stream = getContentResolver().openInputStream(imageUri);
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    Intent intent = new Intent(this, Imageeditor.class);
                    startActivity(intent);
                    // The helper's ad is shown only when loaded, and a fresh load follows at once.
                    // showAd drops its reference, so without the new load every later check would
                    // be false.
                    if(InterstitialHelper.isLoaded()){
                       InterstitialHelper.showAd();
                        InterstitialHelper.loadAd(this);
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                }
                catch(IOException e){
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scree);
        // Starts the shared helper's load early so an ad may be ready when a gallery image comes
        // back.
        InterstitialHelper.loadAd(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
// AdMob
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

// A second interstitial owned by this activity, with the same ad unit id, shown from
// onBackPressed.
interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        loadInterstitial();

        // Only write access is checked here. requestStoragePermission checks it again and then
        // asks for read and write together in one dialog.
        final int haspermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (haspermission!= PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission(MainScreen.this);
        }
        moreView = (ImageView) findViewById(R.id.img_more);
        rateView = (ImageView) findViewById(R.id.img_rate);
        galleryView = (ImageView)findViewById(R.id.gallery);
        cameraView = (ImageView)findViewById(R.id.camera);
        startButton = (ImageButton)findViewById(R.id.Start);
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action given to the constructor is replaced by ACTION_GET_CONTENT, so this
                // opens a content picker for any image type rather than the camera. The chosen Uri
                // comes back under galleryRequestCode.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, galleryRequestCode);
            }
        });
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, cameraRequestCode);

            }
        });

        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the user tapped rate before opening this package's store listing.
                // commit writes synchronously, so the flag is stored before the other app takes
                // over.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("rated", 1);
                editor.commit();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(intent);
            }
        });


    }
    /**
     * Requests an ad for the activity's own interstitial; showInterstitial does nothing until this
     * load has finished.
     */
    public void loadInterstitial(){
    AdRequest adRequest= new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    public void showInterstitial(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }




    /**
     * The banner is resumed and paused with the activity and destroyed before super.onDestroy, so
     * it does no work while the screen is hidden.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        adView.resume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onDestroy()
    {
        adView.destroy();
        super.onDestroy();
    }

    /**
     * The first press tries to show the interstitial and is consumed whether or not an ad was
     * ready. From the second press on, the default handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount == 1){
            showInterstitial();

        }else{
    super.onBackPressed();
        }
    }

    private void requestStoragePermission(Activity activity) {

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches permissionRequestCode. grantResults follows the order of the requested
            // array, so index 0 is the read permission. Anything but a grant of it, including an
            // empty result from a dismissed dialog, shows the toast.
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, getString(R.string.permission_not_granted_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
