/*
 * Click handler that passes the clicked view to StartActivity.noOpView; the int constructor
 * ignores its argument.
 */
package kr.or.mitarel;

import android.view.View;

/**
 * 초기 화면
 */
public final class StartClickListener implements View.OnClickListener {

    public StartClickListener() {}

    @Override
    public final void onClick(final View view) {
        StartActivity.noOpView(view);
    }

    public StartClickListener(int i) {}
}
