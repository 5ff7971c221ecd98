// Stand-in for the naga ad SDK's render: the view an ad was rendered into.
package com.daltedex.ads.naga.internal;

import android.view.View;

public class AdRender {
    private final View view;

    public AdRender(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
