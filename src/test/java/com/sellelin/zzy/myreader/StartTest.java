/*
 * Robolectric tests of the app's first screens. The first test runs the intro twice within one
 * test: the first run shows the intro and its page dots and leaves the main screen to be opened
 * from the pager. The second run shows that the state left by the first sends the intro straight
 * on to the main screen. The second test clicks each bottom tab of the main screen and checks that
 * it becomes selected and that its fragment's view is shown. Every test first makes sure the local
 * API server is running and the base URL points at it.
 */
package com.sellelin.zzy.myreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @Test
    public void theFirstRunShowsTheIntroWhoseLastPageOpensTheMainScreen() {
        SpanlishActivity intro = Robolectric.buildActivity(SpanlishActivity.class).setup().get();
        // No activity has been started yet, so this first launch stays on the intro.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertTrue(intro.findViewById(R.id.dot_one).isSelected());

        ViewPager pager = intro.findViewById(R.id.vp_spanlish);
        pager.setCurrentItem(1, false);
        // settle lets the page-change callbacks move the selected dot from the first to the
        // second.
        AppTestSupport.settle();
        assertTrue(intro.findViewById(R.id.dot_two).isSelected());
        assertFalse(intro.findViewById(R.id.dot_one).isSelected());
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A later run goes straight on to the main screen.
        SpanlishActivity again = Robolectric.buildActivity(SpanlishActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The second intro finishes itself, so back from the main screen does not return to it.
        assertTrue(again.isFinishing());
    }

    @Test
    public void theTabsSwitchTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        assertTrue(main.findViewById(R.id.page_bookshelf).isSelected());
        assertTrue(main.findViewById(R.id.title_bar).isShown());

        int[] tabs = {R.id.page_selected, R.id.page_stack, R.id.page_mine, R.id.page_bookshelf};
        // shown[i] is a view that only tab i's fragment has; findViewById gives null until that
        // fragment's view is attached, hence the null check.
        int[] shown = {R.id.select_bar, R.id.room_bar, R.id.tv_nickname, R.id.title_bar};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppTestSupport.settle();
            assertTrue(main.findViewById(tabs[i]).isSelected());
            View content = main.findViewById(shown[i]);
            assertTrue("tab " + i, content != null && content.isShown());
        }
        // After the loop only one tab may still be selected: the bookshelf, clicked last.
        assertEquals(1, countSelected(main));
    }

    private static int countSelected(MainActivity main) {
        int selected = 0;
        for (int tab : new int[]{R.id.page_bookshelf, R.id.page_selected, R.id.page_stack, R.id.page_mine}) {
            selected += main.findViewById(tab).isSelected() ? 1 : 0;
        }
        return selected;
    }
}
