/*
 * Renders the top bar's clickable edit-profile title and runs the save flow behind it. A tap
 * collects the image entries typed "file", uploads them for "url" and then for "thumb", and
 * submits the profile only after both passes report success. The title's opacity follows
 * profileModify, but the tap handler doesn't check that flag.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import ui.AppText
import ui.simpleClickable
import ui.textSp
import util.JsonUtil

// Uploads the entries of type "file" into "url", then into "thumb", and submits once both succeed.
private fun uploadFiles(jc: ActProfileEditJC) {
    // Only entries whose "type" is "file" are kept; an entry lacking the key reads as "" and is
    // skipped.
    val list = ArrayList<JsonObject>().also {
        jc.imageList.items.forEachIndexed { _, element ->
            if (JsonUtil.getString(element, "type", "") == "file") it.add(element)
        }
    }
    jc.uploadImages(0, list, 2000, "url") { res ->
        if (res) {
            // Runs only after the url pass reports true; if either pass reports false,
            // submitProfile is never called.
            jc.uploadImages(0, list, 1000, "thumb") { req ->
                if (req)
                    jc.submitProfile()
            }
        }
    }
}

@Composable
internal fun RowScope.TopBarTitleContent(profileEdit: ActProfileEditJC) {
    val titleText = stringResource(R.string.title_edit_profile)
    val titleSize = textSp(16)
    val titleWeight = T0.p_2.b.a()
    val titleColor = colorResource(R.color.theme_pkg)
    val current = Modifier
    val padding = 20
    val mPadding = current.padding(start = padding.dp, end = padding.dp)
    AppText(
        titleText,
        // Dimmed while the profile has no modifications.
        mPadding.simpleClickable { uploadFiles(profileEdit) }
            .alpha(if (profileEdit.profileModify) 1.0f else 0.3f),
        titleColor,
        titleSize,
        titleWeight,
    )
}
