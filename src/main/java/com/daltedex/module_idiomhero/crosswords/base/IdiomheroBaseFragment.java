/*
 * Turns the fragment lifecycle and the user-visible hint into one pair of visible and invisible
 * callbacks, which subclasses override; the default versions only log.
 */
package com.daltedex.module_idiomhero.crosswords.base;

import android.support.v4.app.Fragment;

import com.daltedex.base.tplog.TLog;

public class IdiomheroBaseFragment extends Fragment implements IFragmentPageVisible {

    @Override
    public void onFragmentInvisible() {
        TLog.i(IdiomheroBaseFragment.class, "%s FragmentInvisible", this);
    }

    @Override
    public void onFragmentVisible() {
        TLog.i(IdiomheroBaseFragment.class, "%s FragmentVisible", this);
    }

    public void onResume() {
        super.onResume();
        // Counts as visible only when its own hint is set, the direct parent's hint is set or
        // there is no parent, and it is not hidden.
        if (getUserVisibleHint() && (getParentFragment() == null || getParentFragment().getUserVisibleHint()) && !isHidden()) {
            onFragmentVisible();
        }
    }

    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && (getParentFragment() == null || getParentFragment().getUserVisibleHint()) && !isHidden()) {
            onFragmentInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, onResume reports the change instead; this path checks neither the
        // parent's hint nor hidden.
        if (isResumed()) {
            if (isVisibleToUser) {
                onFragmentVisible();
            } else {
                onFragmentInvisible();
            }
        }
    }
}
