package kr.or.mitarel.ui.main;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/** Tab configuration strategy that delegates to the main fragment's layout code. */
public final class MainTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public MainTabConfigurator() {}

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // TabLayoutMediator calls this once per tab, with position equal to the adapter index of
        // the paired page.
        PrivateMainFragment.configureTab(tab, position);
    }

    public MainTabConfigurator(int ignored) {}
}
