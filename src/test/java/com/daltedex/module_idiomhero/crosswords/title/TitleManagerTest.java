/*
 * Checks the title ladder: the starting title and hero image, the upgrade threshold at 10 finished
 * levels, that one upgrade rises only one step, and that the top title rises no further.
 */
package com.daltedex.module_idiomhero.crosswords.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleManagerTest {

    @Test
    public void titlesRiseOneStepAtEachThreshold() {
        TitleManager titles = TitleManager.getInstance();
        assertEquals("初出茅庐", titles.getCurrentTitle());
        assertEquals("hero_1", titles.getHeroImagePath());
        assertFalse(titles.canUpgrade(9));
        assertEquals(1, titles.getToNextCount(9));
        // Below the threshold, upgrade leaves the title unchanged.
        titles.upgrade(9);
        assertEquals("初出茅庐", titles.getCurrentTitle());

        assertTrue(titles.canUpgrade(10));
        assertEquals(0, titles.getToNextCount(10));
        // Even at 200 levels a single upgrade moves one step, to the second title. From 10 levels
        // the gap to the next title then reads 20.
        titles.upgrade(200);
        assertEquals("小有名气", titles.getCurrentTitle());
        assertEquals("hero_2", titles.getHeroImagePath());
        assertEquals(20, titles.getToNextCount(10));
    }

    @Test
    public void theLastTitleHasNoNext() {
        TitleManager titles = TitleManager.getInstance();
        for (int i = 0; i < 10; i++) {
            // Ten upgrades at 5999 levels reach the top title. After that canUpgrade is false and
            // the gap reads 0.
            titles.upgrade(5999);
        }
        assertEquals("武林盟主", titles.getCurrentTitle());
        assertFalse(titles.canUpgrade(5999));
        assertEquals(0, titles.getToNextCount(5999));
    }
}
