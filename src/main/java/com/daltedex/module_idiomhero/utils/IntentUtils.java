package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;

public class IntentUtils {

    /**
     * Back to the home screen already in the task; the screens above it are closed.
     */
    public static void goToHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Opens the given level; the play screen grows out of the tapped view. A play screen already
     * in the task gets the level through onNewIntent.
     */
    public static void goToPlay(Activity activity, int level, View view) {
        Intent intent = new Intent(activity, GamePlayActivity.class);
        intent.putExtra(GamePlayActivity.EXTRA_LEVEL, level);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
