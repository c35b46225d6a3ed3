/*
 * Handles a pick from an OptionListDialog. Position 0 launches the photo picker, 1 resets the
 * profile image, and any other position does neither. The dialog is dismissed in every case.
 */
package com.bratalia.pocketdols.profile

import app.dialog.OptionListDialog

internal class OptionSelectedListener(val activity: ActProfileEditJC, val dialog: OptionListDialog) : (Int, String) -> Unit {
    fun onOptionSelected(position: Int, item: String) {
        when (position) {
            0 -> ActProfileEditJC.launchPhotoPickerStatic(activity)
            1 -> activity.resetProfileImage()
        }
        dialog.dismiss()
    }

    override fun invoke(p1: Int, p2: String) = onOptionSelected(p1, p2)
}
