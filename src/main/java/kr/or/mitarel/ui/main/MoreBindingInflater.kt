/*
 * Adapts FragmentMoreBinding.inflate into a function object, so BaseFragment can inflate this
 * screen's layout from the usual inflater, parent and attach-flag arguments.
 */
package kr.or.mitarel.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import kr.or.mitarel.databinding.FragmentMoreBinding

object MoreBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMoreBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): FragmentMoreBinding {
        return FragmentMoreBinding.inflate(inflater, container, attachToRoot)
    }
}
