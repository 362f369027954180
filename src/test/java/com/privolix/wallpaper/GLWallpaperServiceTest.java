/*
 * Checks the live-wallpaper service under Robolectric. Its manifest entry must require
 * BIND_WALLPAPER and name R.xml.wallpaper. Its engine must wire a GLSurfaceView with a KRenderer
 * to the engine's own surface holder, pause and resume that view as visibility changes, and end
 * the GL thread on destroy. The view is observed through its GlShadows.Surface shadow, and private
 * GLSurfaceView fields are read by reflection with KActivityTest.field.
 */
package com.privolix.wallpaper;

import static com.privolix.jesus_4d.KActivityTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.opengl.GLSurfaceView;

import com.privolix.jesus_4d.GlShadows;
import com.privolix.jesus_4d.KRenderer;
import com.privolix.jesus_4d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlShadows.Surface.class)
public class GLWallpaperServiceTest {
    @Test
    public void engineDrawsTheSceneOnItsSurfaceAndFollowsVisibility() throws Exception {
        GLWallpaperService service = Robolectric.buildService(GLWallpaperService.class).create().get();
        // Without GET_META_DATA, metaData would be null and the wallpaper check below would throw.
        ServiceInfo info = service.getPackageManager().getServiceInfo(
                new ComponentName(service, GLWallpaperService.class), PackageManager.GET_META_DATA);
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
        assertEquals(R.xml.wallpaper, info.metaData.getInt("android.service.wallpaper"));

        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        GLSurfaceView view = engine.glSurfaceView;
        assertSame(engine.getSurfaceHolder(), view.getHolder());
        assertTrue(field(view, GLSurfaceView.class, "mRenderer") instanceof KRenderer);

        GlShadows.Surface surface = Shadow.extract(view);
        engine.onVisibilityChanged(false);
        assertTrue(surface.paused);
        engine.onVisibilityChanged(true);
        assertFalse(surface.paused);

        // The thread is taken before onDestroy so that the test can wait on that same thread
        // afterwards.
        Thread glThread = (Thread) field(view, GLSurfaceView.class, "mGLThread");
        engine.onDestroy();
        // join gives up after 5000 ms, so a thread that never stops fails the next assertion
        // instead of hanging the run.
        glThread.join(5000);
        assertFalse(glThread.isAlive());
    }
}
