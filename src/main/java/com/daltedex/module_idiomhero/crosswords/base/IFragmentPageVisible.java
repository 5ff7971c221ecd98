package com.daltedex.module_idiomhero.crosswords.base;

/**
 * Told when a fragment's page becomes visible to the user or stops being so.
 */
public interface IFragmentPageVisible {
    void onFragmentVisible();

    void onFragmentInvisible();
}
