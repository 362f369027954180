/*
 * Robolectric tests of the main activity. They check that setup puts the renderer on the surface,
 * wires the menu button, adds a banner and sets the interstitial. They also check that a drag
 * turns the scene, that each of the five menu items starts the right screen, and that pause,
 * resume and destroy reach the surface, the banner and the GL thread. The Surface and Banner
 * shadows record lifecycle calls, private fields are read by reflection, and waitFor polls for
 * values that the GL thread writes on its own time.
 */
package com.privolix.jesus_4d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The ads package is instrumented so that Robolectric can apply the Banner shadow to AdView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlShadows.Surface.class, KActivityTest.Banner.class},
        instrumentedPackages = "com.google.android.gms.ads")
public class KActivityTest {
    /** The banner stand-in, with its pause, resume and destroy recorded. */
    @Implements(AdView.class)
    public static class Banner extends ShadowView {
        Boolean paused;
        boolean destroyed;

        @Implementation
        protected void pause() {
            paused = true;
        }

        @Implementation
        protected void resume() {
            paused = false;
        }

        @Implementation
        protected void destroy() {
            destroyed = true;
        }
    }

    // getDeclaredField sees only fields declared on owner itself, so owner must be the declaring
    // class, such as GLSurfaceView for mRenderer when the view is an OverGLSurface.
    public static Object field(Object object, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Waits for what the GL thread hands back. */
    static <T> T waitFor(Callable<T> value) throws Exception {
        // Polls up to 500 times, 10 ms apart, so it waits about 5 seconds before failing; null
        // means the value has not arrived yet.
        for (int i = 0; i < 500; i++) {
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing came back from the GL thread");
    }

    @Test
    public void startShowsSurfaceButtonAndBannerAndLoadsAnInterstitial() throws Exception {
        KActivity activity = Robolectric.buildActivity(KActivity.class).setup().get();
        View surface = activity.findViewById(R.id.gl_surface_view);
        assertTrue(surface instanceof OverGLSurface);
        assertTrue(field(surface, GLSurfaceView.class, "mRenderer") instanceof KRenderer);
        assertTrue(activity.findViewById(R.id.image_button).hasOnClickListeners());
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertNotNull(field(activity, KActivity.class, "interstitialAd"));
    }

    @Test
    public void dragOverTheSurfaceTurnsTheScene() throws Exception {
        KActivity activity = Robolectric.buildActivity(KActivity.class).setup().get();
        View surface = activity.findViewById(R.id.gl_surface_view);
        long now = SystemClock.uptimeMillis();
        // A down and a move at the same timestamp: 160 px right and 100 px down. The test checks
        // only xRotation, which the 160 px across sets.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 260, 400, 0));
        final Object renderer = field(activity, KActivity.class, "krsnaLive");
        // 160 px across turns the scene by 10 degrees
        assertEquals(10f, waitFor(() -> {
            float rotation = (Float) field(renderer, KRenderer.class, "xRotation");
            // An unchanged rotation of 0 maps to null, so waitFor keeps polling until the GL
            // thread has applied the drag.
            return rotation == 0 ? null : rotation;
        }), 0f);
    }

    @Test
    public void menuShowsTheInterstitialAndEachItemStartsItsScreen() throws Exception {
        final KActivity activity = Robolectric.buildActivity(KActivity.class).setup().get();
        activity.findViewById(R.id.image_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Shown and then dismissed, the interstitial is let go
        assertNull(field(activity, KActivity.class, "interstitialAd"));
        ListView items = dialog.getListView();
        assertEquals(5, items.getCount());

        Intent[] started = new Intent[5];
        // getNextStartedActivity removes the intent it returns, so each click's intent comes back
        // in item order; waitFor retries while nothing has started yet.
        for (int i = 0; i < 5; i++) {
            items.performItemClick(null, i, i);
            started[i] = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        }
        // The items, in order: settings, a chooser around a plain-text send of the store page, the
        // market page, the more screen, and the live wallpaper picker set to GLWallpaperService.
        assertEquals(SettingActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, started[1].getAction());
        Intent share = started[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.privolix.jesus_4d",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=com.privolix.jesus_4d", started[2].getDataString());
        assertEquals(MoreActivity.class.getName(), started[3].getComponent().getClassName());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started[4].getAction());
        ComponentName wallpaper = started[4].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals("com.privolix.wallpaper.GLWallpaperService", wallpaper.getClassName());
    }

    @Test
    public void pauseResumeAndDestroyReachTheSurfaceAndTheBanner() throws Exception {
        ActivityController<KActivity> controller = Robolectric.buildActivity(KActivity.class).setup();
        KActivity activity = controller.get();
        GlShadows.Surface surface = Shadow.extract(activity.findViewById(R.id.gl_surface_view));
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        Banner banner = Shadow.extract(container.getChildAt(0));

        // controller.pause runs the activity's onPause, which must pause both the surface and the
        // banner.
        controller.pause();
        assertTrue(surface.paused);
        assertTrue(banner.paused);
        controller.resume();
        // Comparing against false, rather than using assertFalse, fails cleanly when the Boolean
        // is still null instead of throwing on unboxing.
        assertEquals(false, surface.paused);
        assertEquals(false, banner.paused);
        // GLSurfaceView's private GL thread, started by setRenderer, is still running after the
        // shadowed pause and resume.
        Thread glThread = (Thread) field(activity.findViewById(R.id.gl_surface_view), GLSurfaceView.class, "mGLThread");
        assertTrue(glThread.isAlive());
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
        // Destroying the activity is expected to end the GL thread; the join waits up to 5 seconds
        // for it.
        glThread.join(5000);
        assertTrue(!glThread.isAlive());
    }
}
