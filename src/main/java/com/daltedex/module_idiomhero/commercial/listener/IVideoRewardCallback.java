package com.daltedex.module_idiomhero.commercial.listener;

import android.view.View;

import java.util.List;

/**
 * Outcome of one reward video show, with the view and payloads the show was started with.
 */
public interface IVideoRewardCallback {
    void onVideoClosed(View view, List payloads);

    void onVideoFailed(View view, List payloads);

    void onVideoFull(View view, List payloads);
}
