/*
 * Click listener that holds no state and passes each clicked view to NoticeListFragment.noOpClick;
 * both constructors build the same object.
 */
package kr.or.mitarel.ui.main;

import android.view.View;

/** Click listener that delegates to NoticeListFragment. */
public final class NoticeListClickListener implements android.view.View.OnClickListener {
    public NoticeListClickListener() {}

    @Override
    public final void onClick(View it) {
        NoticeListFragment.noOpClick(it);
    }

    public NoticeListClickListener(int ignored) {}
}
