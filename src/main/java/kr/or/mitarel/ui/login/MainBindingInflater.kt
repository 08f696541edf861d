/*
 * Adapts `FragmentLoginMainBinding.inflate` to the function type that `BaseFragment` takes, so
 * `LoginMainFragment` can inflate its layout.
 */
package kr.or.mitarel.ui.login

import android.view.LayoutInflater
import android.view.ViewGroup
import kr.or.mitarel.databinding.FragmentLoginMainBinding

object MainBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginMainBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentLoginMainBinding {
        return FragmentLoginMainBinding.inflate(inflater, container, attachToRoot)
    }
}
