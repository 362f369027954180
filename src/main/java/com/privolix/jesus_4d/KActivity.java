/*
 * Hosts the animated scene in an OpenGL ES 2.0 surface drawn by KRenderer, with a banner ad along
 * the screen and an interstitial ad. Touch drags on the surface become horizontal deltas that are
 * queued onto the GL thread, so the renderer's rotation state is only changed there. A button
 * opens a list dialog whose choices go through setMenu to settings, sharing, rating, more
 * wallpapers or the live wallpaper picker. The interstitial field is filled by an asynchronous
 * load started in onCreate. It is shown when the menu dialog is first built and cleared when it is
 * dismissed or fails to show, and this class starts no second load.
 */
package com.privolix.jesus_4d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * @category Handles setting up the OpenGL ES environment and calls the 
 * Renderer class to do the drawing.
 */
public class KActivity extends Activity
{
    /**
     * This GLSurfaceView is used to process input events, while KRenderer
     * is used to do all the drawing.
     */
    private OverGLSurface mGLSurfaceView;
    // Renderer
    private KRenderer krsnaLive;
    // Ad unit ids
    private static final String Banner = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Ad unit id passed to InterstitialAd.load; the banner's id is kept in Banner above.
     */
    private static final String Interstitial = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Created in loadBanner, which only runs after the container has been laid out, so the
     * lifecycle methods check it for null before pausing, resuming or destroying it.
     */
    private AdView adView;
    /**
     * Null until a load succeeds, and null again once the ad is dismissed or fails to show;
     * showInterstitial does nothing while it is null.
     */
    private InterstitialAd interstitialAd;
    private FrameLayout adContainerView;

    /**
     * Called upon activity creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Over GLSurfaceView
        setContentView(R.layout.over_surface_btn);
        mGLSurfaceView = findViewById(R.id.gl_surface_view);
        
        krsnaLive = new KRenderer(this);
        // The client version has to be set before setRenderer, because GLSurfaceView fixes its
        // context settings when the renderer is attached and its thread starts.
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(krsnaLive);

        // The initialization listener is empty, and the ad loads below start without waiting for
        // it to complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }});

        loadInterstitial();

        // Banner advertisement
        adContainerView = findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until after the first layout pass, so getAdSize can read the
        // container's real width instead of zero.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }});
        
        View buttonA = findViewById(R.id.image_button);
        buttonA.setOnClickListener(new View.OnClickListener() {
            // showDialog(1) makes the Activity call onCreateDialog only the first time this id is
            // shown and then reuse that dialog, so the interstitial attempt in onCreateDialog
            // happens once per created dialog.
            public void onClick(View v) {
            	// Show a dialog when Button is clicked
                showDialog(1);
            }
        });

        // Rotate the model when the user drags over the surface
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener()
        {
            /**
             * User-touched X-location
             */
            float previousX;
            /**
             * User-touched Y-location
             */
            float previousY;

            /**
             * Handles events when user touches the screen
             */
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event != null)
                {
                    // Detect a touch drag and rotate the model accordingly.
                    // (1) detect start touching
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        
                        // A new drag starts from the touch-down point, so the first move does not
                        // jump by the distance from where the previous drag ended.
                        previousX = event.getX();
                        previousY = event.getY();
                    }
                    // (2) detect movement/dragging
                    else if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        // Deltas since the last event: moving from x 300 to 340 gives totalX 40,
                        // which the renderer turns into 2.5 degrees. totalY is passed on, but
                        // handleTouchDrag only uses the x delta.
                        final float totalX = event.getX() - previousX;
                        final float totalY = event.getY() - previousY;
                        previousX = event.getX();
                        previousY = event.getY();
                        // queueEvent runs the update on the GL thread, the same thread that reads
                        // xRotation in onDrawFrame, so the field is not written from the UI
                        // thread.
                        mGLSurfaceView.queueEvent(new Runnable()
                        {
                            public void run()
                            {
                                krsnaLive.handleTouchDrag(totalX, totalY);
                            }
                        });
                    }
                    // Returning true for ACTION_DOWN keeps the following ACTION_MOVE events coming
                    // to this listener.
                    return true;
                }
                else {
                    return false;}
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        // GLSurfaceView must be told about pause and resume so it can stop and restart its render
        // thread; after a context loss, onSurfaceCreated runs again on resume.
        mGLSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        mGLSurfaceView.onResume();
    }
    
    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (adView != null) {
          // The null check covers an activity that is destroyed before the posted loadBanner has
          // run.
          adView.destroy();
        }
    }

    /** Called when a menu option is selected.*/
    private void setMenu(final int item)
    {
    	 // The chosen action is queued onto the GL thread and runs there, not directly in the
    	 // dialog's click handler.
    	 mGLSurfaceView.queueEvent(new Runnable()    
         {
             public void run()
             {
            	 // item is the position of the tapped entry in R.array.menu_items, so the cases
            	 // must follow that array's order; positions above 4 do nothing.
            	 switch (item)
                 {
            		 	case 0:
                                Intent settingsActivity = new Intent(KActivity.this,
                                        SettingActivity.class);
                                KActivity.this.startActivity(settingsActivity);
                                break;
                         
                         case 1:
                        	     // Shares a fixed subject and store page text through a chooser,
                        	     // so the user picks the target app.
                        	     Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        	     intent.setType("text/plain");
                        	     intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out Jesus Live Wallpaper");
                        	     intent.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.privolix.jesus_4d");
                        	     KActivity.this.startActivity(Intent.createChooser(intent, "Share"));
                        	     break;
                         case 2:
                        	     // Opens the app's store listing through a market URI, which needs
                        	     // an installed app that handles that scheme.
                        	     String link="market://details?id=com.privolix.jesus_4d";
                        	     Intent rateActivity = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                 KActivity.this.startActivity(rateActivity);
                                 break;
                         case 3:
                        	     // Display a list of other wallpapers
                        	     Intent devactivity = new Intent(KActivity.this,
                                         MoreActivity.class);
                                 KActivity.this.startActivity(devactivity);
                        	     break;
                         case 4:
                        	     // Direct user to activity for choosing Live Wallpaper
                        	     Intent liveWallpaper = new Intent();
                                 // On API 16 and above, the change-live-wallpaper action opens the
                                 // preview for the named service directly; older versions get the
                                 // general live wallpaper chooser.
                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                     liveWallpaper.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                     liveWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName("com.privolix.jesus_4d", "com.privolix.wallpaper.GLWallpaperService"));
                                 }
                                 else
                                 {
                                 liveWallpaper.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                                 }
                                     liveWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName("com.privolix.jesus_4d", "com.privolix.wallpaper.GLWallpaperService"));
                                     startActivity(liveWallpaper);
                                    }}});

    }
    
    protected Dialog onCreateDialog(int id) 
    {
        // Because this runs once per dialog id, the interstitial is shown, if one has loaded, just
        // before the menu dialog first appears.
        showInterstitial();
        android.app.AlertDialog.Builder builder=new AlertDialog.Builder(this);    
        // The entries come from the string array, and the tapped position is passed unchanged to
        // setMenu.
        builder.setItems(getResources().getStringArray(R.array.menu_items), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
               setMenu(which);
            }
        });
        
        return builder.create();
    }
    
    
    private void loadBanner() {
        // A fresh AdView replaces whatever the container held, so a repeated call would not stack
        // banners.
        adView = new AdView(this);
        adView.setAdUnitId(Banner);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // The size is set before loadAd, since an AdView needs its size fixed before its first
        // load.
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
      }
    
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Container width in pixels; it is zero if the container has not been laid out yet.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Adaptive banner sizes take dp, so pixels are divided by density: 1080 px at density 2.75
        // gives 392 dp once the int cast drops the fraction.
        int adWidth = (int) (adWidthPixels / density);

        // Returns a banner size whose height suits the current orientation for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
      }
    
    private void showInterstitial() {
        if (interstitialAd != null) {
          // show needs the activity in order to present the full-screen ad; the callbacks set in
          // loadInterstitial clear the field afterwards.
          interstitialAd.show(KActivity.this);
        }
      }
    
    
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous, and the callback below stores the ad when it arrives, so a
        // dialog opened before then shows no interstitial.
        InterstitialAd.load(
            this,
            Interstitial,
            adRequest,
            new InterstitialAdLoadCallback() {
              @Override
              public void onAdLoaded(InterstitialAd ad) {
                // The interstitialAd reference will be null until
                // an ad is loaded.
                interstitialAd = ad;

                // Clearing the reference on dismissal or on a failed show keeps a used ad object
                // from being shown again.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                  @Override
                  public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    interstitialAd = null;
                  }
                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    interstitialAd = null;
                  }

                  @Override
                  public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                  }
                });
              }

              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves the field null, so showInterstitial skips the show.
                interstitialAd = null;
              }
            });
      }
}
