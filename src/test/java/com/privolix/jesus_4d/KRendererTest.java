/*
 * Robolectric tests of KRenderer under the recording GL shadow. Each test stores settings, builds
 * a renderer, gives it a 1080 by 1920 surface, then draws frames and checks the recorded draws.
 * Meshes and textures are compared against the resource files themselves, on-screen positions are
 * judged through the recorded matrices with small clip-space helpers, and time is moved with
 * Robolectric's clock.
 */
package com.privolix.jesus_4d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import com.privolix.jesus_4d.GlShadows.Draw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlShadows.Gles.class)
public class KRendererTest {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The text of a mesh resource's element, as the mesh file holds it. */
    static String meshText(int xmlId, String tag) throws Exception {
        XmlResourceParser parser = context().getResources().getXml(xmlId);
        // Advances event by event until the start tag with the given name, so that nextText
        // returns that element's text.
        while (parser.next() != XmlPullParser.START_TAG || !tag.equals(parser.getName())) {
        }
        return parser.nextText().trim();
    }

    /** The ETC1 blocks of a texture resource, after its 16-byte PKM header. */
    static byte[] texture(int rawId) throws Exception {
        try (InputStream in = context().getResources().openRawResource(rawId)) {
            // Takes bytes 16 onward of whatever one read of up to 1024 bytes returns.
            byte[] file = new byte[1024];
            int length = in.read(file);
            return Arrays.copyOfRange(file, 16, length);
        }
    }

    /** Checks that a draw used the mesh and the colour (and, if given, alpha) textures. */
    static void assertDraws(Draw draw, int xmlId, int colourId, int alphaId) throws Exception {
        String[] values = meshText(xmlId, "vertices").split("\\s+");
        float[] vertices = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            vertices[i] = Float.parseFloat(values[i]);
        }
        assertArrayEquals(vertices, draw.vertices, 0f);
        // A draw's count must equal the number of indices in the mesh file, three per triangle.
        assertEquals(meshText(xmlId, "indices").split("\\s+").length, draw.count);
        assertArrayEquals(texture(colourId), draw.colour);
        // An alphaId of 0 skips the alpha check, as for sky draws, whose program binds only unit
        // 0.
        if (alphaId != 0) {
            assertArrayEquals(texture(alphaId), draw.alpha);
        }
    }

    /** Settings as the settings screen stores them, then a surface and one frame. */
    static KRenderer renderer(String anim, String bg, boolean rotate) {
        // commit writes synchronously, so the settings are stored before the renderer reads them.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("anim", anim).putString("bg", bg).putBoolean("rotate", rotate).commit();
        KRenderer renderer = new KRenderer(context());
        // Created and then changed, in the order the GL thread calls them, so GL objects exist
        // before the surface size arrives.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        return renderer;
    }

    static List<Draw> frame(KRenderer renderer) {
        GlShadows.Gles.draws.clear();
        renderer.onDrawFrame(null);
        // Copied so that the returned list keeps its draws when the shared list is cleared for the
        // next frame.
        return new ArrayList<>(GlShadows.Gles.draws);
    }

    /** Clip-space w, the distance in front of the camera, of a point under a matrix. */
    private static float depth(float[] m, float x, float y, float z) {
        // android.opengl matrices are column-major, so the fourth row, the one that gives w, is
        // elements 3, 7, 11 and 15.
        return m[3] * x + m[7] * y + m[11] * z + m[15];
    }

    /** Screen height, in normalized device coordinates, of a point under a matrix. */
    private static float screenY(float[] m, float x, float y, float z) {
        // Row 1, elements 1, 5, 9 and 13, gives clip y; dividing by w gives normalized device y,
        // which runs from -1 at the bottom to 1 at the top.
        return (m[1] * x + m[5] * y + m[9] * z + m[13]) / depth(m, x, y, z);
    }

    @Before
    public void clear() {
        GlShadows.Gles.draws.clear();
    }

    @Test
    public void eachAnimationDrawsTheSkyThenItsMeshesAndTextures() throws Exception {
        List<Draw> circle = frame(renderer("0", "0", false));
        // Anim 0 draws two things: first the sky sphere with the h1 texture, then the figure with
        // its colour and alpha textures.
        assertEquals(2, circle.size());
        assertDraws(circle.get(0), R.xml.sphere3, R.raw.h1, 0);
        assertDraws(circle.get(1), R.xml.jesus, R.raw.collage03, R.raw.collage03_alpha);

        List<Draw> large = frame(renderer("1", "0", false));
        assertEquals(2, large.size());
        assertDraws(large.get(1), R.xml.jesus, R.raw.collage03, R.raw.collage03_alpha);
        // The large view shows the figure's top higher up the screen than the circle view
        assertTrue(screenY(large.get(1).matrix, 0, 12.4f, 0) > screenY(circle.get(1).matrix, 0, 12.4f, 0));

        // The green scene takes the g2 sky whatever the background setting
        List<Draw> green = frame(renderer("2", "4", false));
        // The green and ice scenes add a third draw after the figure, each with its own mesh and
        // textures.
        assertEquals(3, green.size());
        assertDraws(green.get(0), R.xml.sphere3, R.raw.g2, 0);
        assertDraws(green.get(1), R.xml.jesus_green, R.raw.collage03, R.raw.collage03_alpha);
        assertDraws(green.get(2), R.xml.green04, R.raw.tree06, R.raw.tree06_alpha);

        List<Draw> ice = frame(renderer("3", "4", false));
        assertEquals(3, ice.size());
        assertDraws(ice.get(0), R.xml.sphere3, R.raw.sea, 0);
        assertDraws(ice.get(1), R.xml.jesus_ice, R.raw.collage03, R.raw.collage03_alpha);
        assertDraws(ice.get(2), R.xml.ice03, R.raw.icetree, R.raw.icetree_alpha);
    }

    @Test
    public void backgroundPicksTheSkyTexture() throws Exception {
        int[] skies = {R.raw.h1, R.raw.diwali, R.raw.bokeh, R.raw.g2, R.raw.sea};
        for (int bg = 0; bg < skies.length; bg++) {
            // Background settings 0 to 4 pick h1, diwali, bokeh, g2 and sea, checked through the
            // colour texture of the first draw.
            assertArrayEquals(texture(skies[bg]), frame(renderer("0", "" + bg, true)).get(0).colour);
        }

        // The green scene's own sky and a later surface change each free the sky texture they replace
        int held = GlShadows.Gles.textures.size();
        renderer("2", "4", true).onSurfaceChanged(null, 1920, 1080);
        assertEquals(held + 7, GlShadows.Gles.textures.size());
    }

    @Test
    public void sceneHoldsStillWithoutRotationAndTurnsWithTimeOrDrag() {
        KRenderer still = renderer("0", "0", false);
        List<Draw> before = frame(still);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        List<Draw> later = frame(still);
        // With rotation off and no drag, ten seconds change neither the sky matrix nor the figure
        // matrix.
        assertArrayEquals(before.get(0).matrix, later.get(0).matrix, 0f);
        assertArrayEquals(before.get(1).matrix, later.get(1).matrix, 0f);

        // A drag turns the figure one way and the sky the other: the point on the figure's
        // right moves away from the camera, the one on the sky's right towards it.
        still.handleTouchDrag(160f, 0f);
        List<Draw> dragged = frame(still);
        // The figure point at x 2, y 6.2 moves farther away and the sky point at x 50 moves
        // closer, so the two turn in opposite directions.
        assertTrue(depth(dragged.get(1).matrix, 2, 6.2f, 0) > depth(before.get(1).matrix, 2, 6.2f, 0));
        assertTrue(depth(dragged.get(0).matrix, 50, 0, 0) < depth(before.get(0).matrix, 50, 0, 0));

        KRenderer turning = renderer("0", "0", true);
        before = frame(turning);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        later = frame(turning);
        // With rotation on, element 0 of both the sky and the figure matrix changes by more than
        // 1e-4 over ten seconds.
        assertNotEquals(before.get(0).matrix[0], later.get(0).matrix[0], 1e-4f);
        assertNotEquals(before.get(1).matrix[0], later.get(1).matrix[0], 1e-4f);
    }
}
