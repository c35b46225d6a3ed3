/*
 * Lazy-list item that renders the photos section by delegating entirely to the given
 * ActProfileEditJC.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ItemContentPhotos(profileEdit: ActProfileEditJC) {
    profileEdit.PhotosSection()
}
