/*
 * Robolectric tests for the crosswords play screen: placing answer pieces by tapping, a wrong
 * piece returning, spending a hint, and the combo counter. startLevel opens GamePlayActivity for a
 * level and idles the main looper. The helpers read state through the views: piece finds an
 * answer-grid tile by its text, cells counts board cells showing a given text, and pieceShown
 * checks whether a tile's cell is visible. Each startLevel call replaces the activity field, so
 * later helpers see the latest level.
 */
package com.daltedex.module_idiomhero.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GameDoneActivity;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GamePlayManagerTest {
    /**
     * The activity opened by the latest startLevel; every helper reads from it.
     */
    private GamePlayActivity play;

    /** Opens a level as IntentUtils.goToPlay does. */
    private void startLevel(int level) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(GamePlayActivity.EXTRA_LEVEL, level);
        play = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the text view of the first answer-grid child whose text equals word. Clicks go to
     * that view, and a missing word fails the test.
     */
    private View piece(String word) {
        ViewGroup grid = play.findViewById(R.id.answer_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.text_entity);
            if (tv.getText().toString().equals(word)) {
                return tv;
            }
        }
        throw new AssertionError("no piece " + word);
    }

    /**
     * A tile counts as shown when its parent cell is visible; a placed tile's cell is hidden.
     */
    private boolean pieceShown(String word) {
        return ((View) piece(word).getParent()).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the tile, then idles so posted placement work runs. The combo test clicks without
     * idling so it can see the combo mid-countdown.
     */
    private void tap(String word) {
        piece(word).performClick();
        idle();
    }

    /** How many board cells show the word ("" counts the empty blanks). */
    private int cells(String word) {
        ViewGroup land = play.findViewById(R.id.game_land);
        int n = 0;
        for (int i = 0; i < land.getChildCount(); i++) {
            n += ((TextView) land.getChildAt(i)).getText().toString().equals(word) ? 1 : 0;
        }
        return n;
    }

    private int visibility(int id) {
        return play.findViewById(id).getVisibility();
    }

    @Test
    public void levelOnePlayedByTapsOpensResultAndSavesLevel() {
        startLevel(1);
        assertEquals(View.VISIBLE, visibility(R.id.guide_message));
        // Level 1 starts with two blanks and the guide message showing.
        assertEquals(2, cells(""));
        tap("到");
        // The first tap hides the guide and stores both first-time flags as false, so they stay
        // off later.
        assertEquals(View.GONE, visibility(R.id.guide_message));
        assertFalse(PrefUtil.getKeyBoolean("KEY_SHOW_GUIDE_MSG", true));
        assertFalse(PrefUtil.getKeyBoolean("KEY_FIRST_SHAKE", true));
        assertFalse(pieceShown("到"));
        assertEquals(1, cells("到"));
        // One blank is still left, so no result screen has started yet.
        assertNull(shadowOf(play).getNextStartedActivity());

        // Filling the last blank saves finished level 1 and starts GameDoneActivity with the level
        // and the solved idioms in order.
        tap("当");
        assertEquals(1, PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0));
        Intent done = shadowOf(play).getNextStartedActivity();
        assertEquals(GameDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(1, done.getIntExtra(GameDoneActivity.DONE_LEVEL, 0));
        assertEquals(Arrays.asList("马到成功", "一马当先"), done.getStringArrayListExtra(GameDoneActivity.IDIOM_LIST));
        // "msg_finish_level" empties the board behind the result screen.
        assertEquals(0, ((ViewGroup) play.findViewById(R.id.game_land)).getChildCount());
    }

    @Test
    public void wrongPieceGoesBackToTheAnswerGrid() {
        startLevel(2);
        tap("事");
        assertEquals(1, cells("事"));
        // The wrong piece stays on the board until 500 ms pass. It then goes back, leaving level
        // 2's three blanks empty again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, cells("事"));
        assertEquals(3, cells(""));
        assertEquals(true, pieceShown("事"));
        // The selected blank still takes its right piece.
        tap("一");
        assertEquals(2, cells(""));
        // Two blanks remain, so the level is not saved as finished.
        assertEquals(0, PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0));
    }

    @Test
    public void hintWithStockFillsBlankAndSpendsOne() {
        // Puts one hint in stock before the level opens, so the counter starts at "1".
        GamePropsCountHelper.getInstance().sendAwardProp(1, 101);
        startLevel(2);
        TextView count = play.findViewById(R.id.hint_count);
        assertEquals("1", count.getText().toString());
        play.findViewById(R.id.hint_prop).performClick();
        idle();
        // Using the hint spends the only one in stock, so the counter falls back to "+". A blank
        // is filled with 一, which now appears in two cells, and its tile is hidden.
        assertEquals("+", count.getText().toString());
        assertEquals(0, GamePropsCountHelper.getInstance().getPropStorage(1));
        assertEquals(2, cells(""));
        assertEquals(2, cells("一"));
        assertFalse(pieceShown("一"));
    }

    /** While a countdown runs, idling the looper plays it to the end. */
    @Test
    public void combosCountUpAndTimeOutOnlyAboveLevelTen() {
        // Above level ten, a first piece shows the combo bar with its progress. A second correct
        // piece then shows the combo-2 image.
        startLevel(11);
        piece("湖").performClick();
        assertEquals(View.VISIBLE, visibility(R.id.combo_container));
        assertEquals(View.VISIBLE, visibility(R.id.combo_progress));
        piece("十").performClick();
        ImageView count = play.findViewById(R.id.combo_count);
        assertEquals(play.getDrawable(R.drawable.idiom_combo_2).getConstantState(), count.getDrawable().getConstantState());
        // Idling plays the countdown to its end, which hides the combo.
        idle();
        assertEquals(View.GONE, visibility(R.id.combo_container));

        // At level ten there is no progress bar, and the combo is still shown after 5100 ms, so it
        // never times out.
        startLevel(10);
        tap("面");
        assertEquals(View.GONE, visibility(R.id.combo_progress));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(View.VISIBLE, visibility(R.id.combo_container));
    }
}
