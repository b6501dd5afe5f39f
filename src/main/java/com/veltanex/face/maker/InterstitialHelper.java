package com.veltanex.face.maker;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds one static interstitial shared across screens. It must be loaded before it can be shown.
 */
public class InterstitialHelper {

    private static  InterstitialAd ad;

    public static void loadAd(Context context){

        // Replaces any earlier ad, loaded or not, with a new one.
        // The application's context, so the static ad keeps no screen alive.
        ad = new InterstitialAd(context.getApplicationContext());
        ad.setAdUnitId(context.getResources().getString(R.string.interestial_id));
        AdRequest ar= new AdRequest.Builder()
                .build();
        ad.loadAd(ar);
    }

    public static boolean isLoaded(){
       return ad != null ? ad.isLoaded(): false;
    }

    public static void showAd(){
        if(ad != null){

            ad.show();
            // A shown ad cannot be shown again, so isLoaded stays false until loadAd runs again.
            ad = null;
        }

    }
}
