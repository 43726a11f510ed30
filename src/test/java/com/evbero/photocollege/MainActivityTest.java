/*
 * Builds the home screen, checks its list of nine entries, and checks that clicking Four Frame at
 * position 3 records a start of FourCollageGrid; Robolectric only records the intent, so the grid
 * itself never runs.
 */
package com.evbero.photocollege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.evbero.photocollege.collage.FourCollageGrid;
import com.instaframepiccollage.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeListsEveryJobAndATapStartsItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.home_list);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Four Frame", list.getAdapter().getItem(3));

        // A null row view and id 0 are enough, since only the recorded start is checked.
        list.performItemClick(null, 3, 0);

        assertEquals(FourCollageGrid.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
