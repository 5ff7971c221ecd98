// Stand-in for the naga ad SDK's view id generator.
package com.daltedex.ads.naga.internal;

import android.view.View;

public class ViewIdGenerator {
    public static int generateId() {
        return View.generateViewId();
    }
}
