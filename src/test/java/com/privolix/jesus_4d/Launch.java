/*
 * Boots KActivity under Robolectric with native graphics, draws its content view into a bitmap and
 * writes that bitmap as a PNG in target, printing its absolute path. Nothing is asserted, so the
 * test fails only when launching, drawing or writing throws.
 */
package com.privolix.jesus_4d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android does and saves a picture of its window:
 * mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        KActivity activity = Robolectric.buildActivity(KActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // The bitmap takes the laid-out size of the content view; a width or height of zero would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(picture));
        File file = new File("target/launch.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("KActivity started; its window: " + file);
    }
}
