/*
 * Gets the keypad view model from the store of the owner's context. That context must be a
 * ViewModelStoreOwner or the cast throws. The same store returns the same instance.
 */
package com.soltato.magicvkeypad

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel 초기화를 담당하는 클래스.
 */
internal class ViewModelInitializer(
    private val owner: WidgetKeypadController,
) : () -> MagicVKeypadViewModel {
    /**
     * ViewModel 초기화.
     */
    fun createViewModel(): MagicVKeypadViewModel =
        ViewModelProvider(
            owner.context as ViewModelStoreOwner,
            ViewModelProvider.NewInstanceFactory(),
        )[MagicVKeypadViewModel::class.java]

    override fun invoke(): MagicVKeypadViewModel = createViewModel()
}
