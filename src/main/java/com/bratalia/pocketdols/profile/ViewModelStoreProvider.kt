/*
 * Function object that returns the activity's viewModelStore on each call, for code that takes a
 * store-producing lambda.
 */
package com.bratalia.pocketdols.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
