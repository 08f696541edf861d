package com.soltato.magicvkeypad

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel 초기화를 담당하는 내부 클래스
 * Initializes and returns the PIN view model for the keypad
 */
internal class PinViewModelInitializer(
    private val keypad: KeypadController
) : () -> MagicVKeypadViewModel {

    /**
     * The context must be a ViewModelStoreOwner. The same owner always returns the same instance.
     */
    fun getPinViewModel(): MagicVKeypadViewModel {
        return ViewModelProvider(
            (keypad.context as ViewModelStoreOwner),
            ViewModelProvider.NewInstanceFactory()
        ).get(MagicVKeypadViewModel::class.java)
    }

    /**
     * Lets this be passed wherever a function returning the view model is expected.
     */
    override fun invoke(): MagicVKeypadViewModel = getPinViewModel()
}
