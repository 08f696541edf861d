/*
 * Wraps the generated FragmentCorpInfoBinding.inflate as a three-argument function so that
 * BaseFragment can be given it. The private constructor makes the shared instance the only object.
 */
package kr.or.mitarel.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import kr.or.mitarel.databinding.FragmentCorpInfoBinding

class CorpInfoFragmentInflater private constructor() :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentCorpInfoBinding> {
    override operator fun invoke(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCorpInfoBinding {
        return FragmentCorpInfoBinding.inflate(inflater, viewGroup, attachToParent)
    }

    companion object {
        val instance = CorpInfoFragmentInflater()
    }
}
