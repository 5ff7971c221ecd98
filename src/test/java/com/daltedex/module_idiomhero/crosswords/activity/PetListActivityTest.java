/*
 * Robolectric tests for the pet list screen, run against a local IdiomServer signed in as t1 with
 * the finished level set to 20. open builds the activity and waits until the list has laid out the
 * row for 金凤凰 and the power summary is filled. item finds a row by pet nickname, and status reads
 * that row's status label, or empty when the label is hidden. The tests cover owned and locked
 * rows with summed skill values, unlocking from a row or from the info dialog, and a refused
 * unlock.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import com.daltedex.module_idiomhero.MainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.idiomserver.IdiomServer;
import com.daltedex.module_idiomhero.TestServer;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.PetInfoDialog;
import com.daltedex.module_idiomhero.crosswords.pet.PetManagerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PetListActivityTest {
    private IdiomServer server;
    private PetListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.startSignedIn("t1");
        // Pets 1 (level 5) and 2 (level 15) can be unlocked, 3 and 4 are locked.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 20);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(PetListActivity.class).setup().get();
        // Every test reads the screen only after this wait, since the rows and the power-diff text
        // fill in asynchronously.
        MainLooper.waitFor(() -> item("金凤凰") != null && !text(activity.findViewById(R.id.tv_power_diff)).isEmpty());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns the row whose pet-name view equals nickname, or null when no laid-out row matches.
     */
    private View item(String nickname) {
        RecyclerView list = activity.findViewById(R.id.rv_pet_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (nickname.equals(text(child.findViewById(R.id.icon_pet_name)))) return child;
        }
        return null;
    }

    /**
     * A hidden status label reads as an empty string, so callers compare a single value.
     */
    private String status(String nickname) {
        View status = item(nickname).findViewById(R.id.tv_status);
        return status.getVisibility() == View.VISIBLE ? text(status) : "";
    }

    @Test
    public void listsOwnedAndLockedPetsWithSummedSkills() {
        // Marks pets 1 and 4 as owned before the screen loads.
        PetManagerTest.own("1");
        PetManagerTest.own("4");
        open();
        assertEquals("已拥有", status("小白龙"));
        // 火麒麟 can be unlocked but is not owned, so its unlock button shows.
        assertEquals(View.VISIBLE, item("火麒麟").findViewById(R.id.img_unlock).getVisibility());
        assertEquals("第30关解锁", status("玉兔"));
        // Owned but beyond the level: counted, shown locked.
        assertEquals("第50关解锁", status("金凤凰"));
        // Both owned pets count toward the summed skills, including the one still shown as locked.
        assertEquals("+5", text(activity.findViewById(R.id.tv_power_limit)));
        assertEquals("+0", text(activity.findViewById(R.id.tv_power_extra)));
        assertEquals("60秒", text(activity.findViewById(R.id.tv_power_diff)));
    }

    @Test
    public void unlockFromListRefreshesList() {
        open();
        // A successful unlock turns the row to owned, raises the extra power to "+1" and shows a
        // success toast.
        item("火麒麟").findViewById(R.id.img_unlock).performClick();
        MainLooper.waitFor(() -> "已拥有".equals(status("火麒麟")));
        assertEquals("+1", text(activity.findViewById(R.id.tv_power_extra)));
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockFromDialogSwitchesItToOwned() {
        open();
        // Tapping the row background opens PetInfoDialog. Unlocking there swaps its hint to owned,
        // hides the unlock button and shows the animation; the list row follows.
        item("小白龙").findViewById(R.id.itembg).performClick();
        PetInfoDialog dialog = (PetInfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_unlock).performClick();
        TextView hint = dialog.findViewById(R.id.txtunlockhit);
        MainLooper.waitFor(() -> "· 已拥有 ·".equals(hint.getText().toString()));
        assertEquals(View.GONE, dialog.findViewById(R.id.img_unlock).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.petlottie).getVisibility());
        MainLooper.waitFor(() -> "已拥有".equals(status("小白龙")));
    }

    @Test
    public void refusedUnlockShowsToast() {
        open();
        // Clearing the cookie makes the unlock fail: a retry toast shows and the unlock button
        // stays visible.
        PrefUtil.setKey("seattle_tp_cookie", "");
        item("火麒麟").findViewById(R.id.img_unlock).performClick();
        MainLooper.waitFor(() -> "解锁失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, item("火麒麟").findViewById(R.id.img_unlock).getVisibility());
    }
}
