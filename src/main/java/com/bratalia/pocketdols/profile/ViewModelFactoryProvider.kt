/*
 * Function object that returns the activity's defaultViewModelProviderFactory, read again on each
 * invoke, wherever a factory-producing lambda is expected.
 */
package com.bratalia.pocketdols.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
