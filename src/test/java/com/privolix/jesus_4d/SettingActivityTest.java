/*
 * Drives the settings screen as a user would and checks what a renderer that already runs draws
 * afterwards. The renderer is created and sized before any choice, then background and animation
 * are picked through their dialogs. After a second onSurfaceChanged, one frame is recorded through
 * the KRendererTest helpers, with GL calls caught by GlShadows.Gles, and must show the chosen
 * models and textures.
 */
package com.privolix.jesus_4d;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.privolix.jesus_4d.GlShadows.Draw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlShadows.Gles.class)
public class SettingActivityTest {
    /** Opens a setting's list on the screen and picks a choice, as the user does. */
    private static void choose(ListView settings, int setting, int choice) {
        settings.performItemClick(null, setting, setting);
        // The latest dialog is the one that the click on the setting has just opened.
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(choice);
        choices.dismiss();
        // Idling the main looper runs whatever the pick posted, so it has taken effect before the
        // next choice or the renderer's next surface change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenBackgroundAndAnimationChangeTheSceneAtTheNextSurfaceChange() throws Exception {
        KRenderer renderer = new KRenderer(KRendererTest.context());
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView settings = activity.getListView();
        choose(settings, 0, 4); // background: sea
        choose(settings, 1, 3); // animation: ice scene

        // The size is the same as before, so only the changed settings can alter what the frame
        // draws.
        renderer.onSurfaceChanged(null, 1080, 1920);
        List<Draw> draws = KRendererTest.frame(renderer);
        KRendererTest.assertDraws(draws.get(0), R.xml.sphere3, R.raw.sea, 0);
        KRendererTest.assertDraws(draws.get(1), R.xml.jesus_ice, R.raw.collage03, R.raw.collage03_alpha);
        KRendererTest.assertDraws(draws.get(2), R.xml.ice03, R.raw.icetree, R.raw.icetree_alpha);
    }
}
