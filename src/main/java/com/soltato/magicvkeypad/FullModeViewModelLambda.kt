/*
 * Supplies the MagicVKeypadViewModel scoped to the given activity, so repeated invocations on one
 * activity return the same instance.
 */
package com.soltato.magicvkeypad

import androidx.lifecycle.ViewModelProvider

internal class FullModeViewModelLambda(private val activity: DSFullModeActivity) : Function0<MagicVKeypadViewModel> {
    override fun invoke(): MagicVKeypadViewModel = ViewModelProvider(
        activity,
        ViewModelProvider.NewInstanceFactory()
    ).get(MagicVKeypadViewModel::class.java)
}
