/*
 * Supplies CreationExtras for ViewModel creation: the caller's producer when one was given,
 * otherwise the activity's default extras.
 */
package com.bratalia.pocketdols.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val producer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return producer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
