/*
 * Top-level content of the profile edit screen: a top bar titled with the profile string, with
 * TopBarTitleContent passed as its content lambda.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bratalia.pocketdols.R
import ui.TopBar

@Composable
internal fun ProfileEditContent(profileEdit: ActProfileEditJC) {
    TopBar(profileEdit, title = stringResource(id = R.string.title_profile)) {
        TopBarTitleContent(profileEdit)
    }
}
