/*
 * Click listener that holds no state and passes each clicked view to
 * FnqListFragment.onFnqClickStub; both constructors build the same object.
 */
package kr.or.mitarel.ui.main;

import android.view.View;

/** Click listener that delegates to FnqListFragment. */
public final class FnqListClickListener implements android.view.View.OnClickListener {
    public FnqListClickListener() {}

    @Override
    public final void onClick(View it) {
        FnqListFragment.onFnqClickStub(it);
    }

    public FnqListClickListener(int ignored) {}
}
