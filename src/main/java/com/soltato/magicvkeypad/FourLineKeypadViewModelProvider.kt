/*
 * Supplies the keypad view model on demand by fetching it from the controller's context as a
 * ViewModelStoreOwner, so calls for one owner share an instance.
 */
package com.soltato.magicvkeypad

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FourLineKeypadViewModelProvider(private val owner: FourLineKeypadController) : () -> MagicVKeypadViewModel {

    override fun invoke(): MagicVKeypadViewModel {
        return ViewModelProvider(owner.context as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory()).get(MagicVKeypadViewModel::class.java)
    }
}
