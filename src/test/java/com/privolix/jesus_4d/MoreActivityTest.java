/*
 * Checks that MoreActivity lists exactly the seven market links below, and that clicking each
 * position starts an ACTION_VIEW intent carrying the link at the same index.
 */
package com.privolix.jesus_4d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    @Test
    public void eachEntryOpensItsStoreLink() {
        String[] links = {
                "market://search?q=pub:Example Studio",
                "market://details?id=com.exampledev.christ",
                "market://details?id=com.exampledev.cross",
                "market://details?id=com.example.collage.cross",
                "market://details?id=com.example.mother.mary.app",
                "market://details?id=com.example.mother.mary",
                "market://details?id=com.exampledev.jesus.christ"};
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView entries = activity.getListView();
        // The count check catches entries past the array, which the loop never clicks, and keeps
        // the loop from clicking positions the list lacks.
        assertEquals(links.length, entries.getCount());
        for (int i = 0; i < links.length; i++) {
            entries.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each check sees only what
            // its own click started; a click that starts nothing yields null and the next line
            // throws.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(links[i], started.getDataString());
        }
    }
}
