/*
 * Adapts `FragmentSelectProtectedbirthBinding.inflate` to the function type `BaseFragment`
 * expects, so `LoginPrivateSelectProtectBirthFragment` can inflate its layout.
 */
package kr.or.mitarel.ui.login

import android.view.LayoutInflater
import android.view.ViewGroup
import kr.or.mitarel.databinding.FragmentSelectProtectedbirthBinding

object ProtectBirthBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSelectProtectedbirthBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentSelectProtectedbirthBinding {
        return FragmentSelectProtectedbirthBinding.inflate(inflater, container, attachToRoot)
    }
}
