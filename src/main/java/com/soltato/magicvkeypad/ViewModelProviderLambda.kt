package com.soltato.magicvkeypad

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelProviderLambda(private val owner: CharKeypadController) : Function0<MagicVKeypadViewModel> {
    /**
     * context must be a ViewModelStoreOwner. Repeated calls on the same owner return the same
     * instance.
     */
    override fun invoke(): MagicVKeypadViewModel = ViewModelProvider(
        owner.context as ViewModelStoreOwner,
        ViewModelProvider.NewInstanceFactory()
    ).get(MagicVKeypadViewModel::class.java)
}
