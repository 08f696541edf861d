package kr.or.mitarel.ui.main;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** ViewPager2 page transformer that delegates to the main fragment's layout code. */
public final class MainPageTransformer implements ViewPager2.PageTransformer {
    public MainPageTransformer() {}

    @Override
    public final void transformPage(View view, float position) {
        // position is the page's offset from the centred page: 0 when centred, -1 one page to the
        // left, 1 one page to the right.
        PrivateMainFragment.applyPageTransform(view, position);
    }

    /**
     * The int argument is never read; this builds the same stateless transformer as the no-arg
     * constructor.
     */
    public MainPageTransformer(int ignored) {}
}
