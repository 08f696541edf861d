/*
 * Click handler that passes the clicked view to LoginActivityCorp.ignoreView; the int constructor
 * ignores its argument.
 */
package kr.or.mitarel;

import android.view.View;

/**
 * 기업/단체 로그인
 */
public final class LoginCorpClickListener implements View.OnClickListener {

    public LoginCorpClickListener() {}

    @Override
    public final void onClick(final View view) {
        LoginActivityCorp.ignoreView(view);
    }

    public LoginCorpClickListener(int i) {}
}
