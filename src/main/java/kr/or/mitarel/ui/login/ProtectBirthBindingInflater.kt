package kr.or.mitarel.ui.login

import android.view.LayoutInflater
import android.view.ViewGroup
import kr.or.mitarel.databinding.FragmentSelectProtectedbirthBinding

/**
 * Binding inflater handed to LoginPrivateSelectProtectBirthFragment's BaseFragment. It passes its
 * arguments through unchanged.
 */
object ProtectBirthBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSelectProtectedbirthBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentSelectProtectedbirthBinding {
        return FragmentSelectProtectedbirthBinding.inflate(p1, p2, p3)
    }
}
