/*
 * Tab configuration strategy that forwards each tab and its position from TabLayoutMediator to
 * AppGuideFragment.configureTab. It holds no state, and the int constructor ignores its argument.
 */
package kr.or.mitarel.ui.start;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/** Tab configuration strategy that delegates to AppGuideFragment. */
public final class AppGuideTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public AppGuideTabConfigurator() {}

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        AppGuideFragment.configureTab(tab, position);
    }

    public AppGuideTabConfigurator(int ignored) {}
}
