/*
 * Generic fragment base that builds its view binding through the inflater passed to its
 * constructor and releases it when the view is destroyed. onCreateView inflates without attaching
 * to the container. It then disables click and focus on the root when an accessibility service is
 * on.
 */
package kr.or.mitarel.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import kr.or.mitarel.utils.QLogs

@Suppress("PropertyName")
abstract class BaseFragment<VB: ViewBinding> : Fragment {
    private var _binding: VB? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    val binding get() = _binding!!

    var useAccessibility = false
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    constructor(inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB)  {
        this.bindingInflater = inflate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = bindingInflater(inflater, container, false)
        checkAccessibility()
        return binding.root
    }

    private fun checkAccessibility() {
        try {
            // If context were null, the cast would throw, and the catch below would log it instead
            // of failing view creation.
            val manager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            if (manager.isEnabled) {
                useAccessibility = true
                binding.root.isClickable = false
                binding.root.isFocusable = false
            }
        } catch (e: Exception) {
            QLogs.d("[talkBack] read Status Fail..")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
