/*
 * Runs one GLSurfaceView per wallpaper engine, redirected onto the engine's surface, and drives
 * its GL thread from the engine's lifecycle: it is created with the engine, paused while hidden,
 * resumed when shown and stopped on destroy.
 */
package com.privolix.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.privolix.jesus_4d.KRenderer;

/**
 * Live wallpaper drawing the KRenderer scene with OpenGL ES 2.0 on the wallpaper's surface.
 */
public class GLWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    class GLEngine extends Engine {
        WallpaperGLSurfaceView glSurfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            // The context version must be set before setRenderer, which starts the GL thread and
            // rejects later version changes.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(new KRenderer(GLWallpaperService.this));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Pausing while hidden stops the render loop until the wallpaper is shown again.
            if (visible) {
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onDestroy();
        }

        /** A GLSurfaceView that draws on the engine's surface rather than a window's. */
        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView takes its surface from getHolder, so returning the engine's holder
                // makes EGL render onto the wallpaper.
                return getSurfaceHolder();
            }

            /** Stops the GL thread, as leaving a window would. */
            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}
