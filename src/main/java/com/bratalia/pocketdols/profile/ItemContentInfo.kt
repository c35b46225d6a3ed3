/*
 * Renders the info item of the profile edit list: a clickable title row that opens a
 * non-cancelable explanation popup, followed by the screen's info switch. The switch's checked
 * value is written into the caller-owned expanded state, so anything reading that state reacts to
 * each toggle.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bratalia.pocketdols.R
import dialog.PopupDialog
import ui.AppColor
import ui.AppText
import ui.simpleClickable
import ui.textSp

/**
 * Builds the popup from the info title and description strings, marks it non-cancelable and shows
 * it under the fragment tag "popup".
 */
private fun ActProfileEditJC.showInfoPopup() {
    PopupDialog().title(getString(R.string.profile_info)).message(getString(R.string.profile_info_desc)).cancelable(false)
        .show(supportFragmentManager, "popup")
}

private fun applyChange(state: MutableState<Boolean>, checked: Boolean) {
    state.value = checked
}

@Composable
internal fun LazyItemScope.ItemContentInfo(profileEdit: ActProfileEditJC, expanded: MutableState<Boolean>) {
    val current = Modifier
    // The same 20 dp inset is applied to both horizontal sides of the row.
    val padding = 20
    val mPadding = current.padding(horizontal = padding.dp)
    // The whole row opens the info popup.
    val outerClickable = mPadding.simpleClickable { profileEdit.showInfoPopup() }
    Row(
        modifier = outerClickable,
        horizontalArrangement = y.b_2.a.f(),
        verticalAlignment = i0.c_2.a.l(),
    ) {
        val s = stringResource(R.string.title_message)
        val labelSize = textSp(14)
        val labelColor = AppColor.labelText
        AppText(s, Modifier, labelColor, labelSize)
        Icon(
            painterResource(R.drawable.ic_info), "",
            Modifier.padding(start = 8.dp),
        )
    }

    // Each toggle of the switch overwrites expanded with the newly reported checked value.
    profileEdit.InfoSwitch { given -> applyChange(expanded, given) }
}
