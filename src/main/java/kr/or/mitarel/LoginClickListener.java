/*
 * Click handler that passes the clicked view to LoginActivity.noOpView; the int constructor
 * ignores its argument.
 */
package kr.or.mitarel;

import android.view.View;

/**
 * 로그인 화면
 */
public final class LoginClickListener implements View.OnClickListener {

    public LoginClickListener() {}

    @Override
    public final void onClick(final View view) {
        LoginActivity.noOpView(view);
    }

    public LoginClickListener(int i) {}
}
