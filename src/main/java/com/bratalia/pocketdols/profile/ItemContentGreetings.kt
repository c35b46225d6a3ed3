/*
 * Lazy-list item that renders the greetings section by delegating entirely to the given
 * ActProfileEditJC.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ItemContentGreetings(profileEdit: ActProfileEditJC) {
    profileEdit.GreetingsSection()
}
