/*
 * Shows game dialogs, currently the list of titles from TitleManager, each with its required level
 * count and the current title starred.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;

import java.util.List;

public class DialogManager {

    /**
     * Lists the titles with the finished levels each one needs, the player's marked.
     */
    public static void showJiangHuTouXianDialog(Activity activity) {
        // A finishing or destroyed activity cannot host a dialog, so nothing is shown.
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        TitleManager manager = TitleManager.getInstance();
        List<TitleManager.Title> titles = manager.getTitles();
        int current = manager.getCurrentIndex();
        String[] items = new String[titles.size()];
        for (int i = 0; i < items.length; i++) {
            TitleManager.Title title = titles.get(i);
            // With current index 2, the row for title X at level 30 reads "★ X  (30关)"; other rows
            // begin with four spaces in place of the star and its space.
            items[i] = (i == current ? "★ " : "    ") + title.name + "  (" + title.level + "关)";
        }
        new AlertDialog.Builder(activity)
                .setTitle("江湖头衔")
                .setItems(items, null)
                .setPositiveButton("知道了", null)
                .show();
    }
}
