/*
 * Builds the profile edit screen as a scrolling list of sections supplied by jc, with a pill
 * button pinned to the bottom edge that inserts jc's mention text into the birth message. The
 * birth message section is listed only when jc reports it editable, and its callback sets the
 * expanded flag that, together with keyboard visibility, decides whether the button shows. A hint
 * line appears under the button only when hasBirthMentionStatic is true, and jc's overlay is
 * composed last so it sits above everything else.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ui.AppText
import app.views.compose.ColorPalette
import ui.coloredShadow
import ui.rememberKeyboardVisible
import ui.textSp

internal class ProfileEditListContent(private val jc: ActProfileEditJC) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Starts true and is changed only by BirthMessageSection's callback, so when that section
        // is not listed the button depends on the keyboard alone.
        var expanded by remember { mutableStateOf(true) }

        Box(modifier = Modifier.padding(innerPadding)) {
            // The 50dp bottom padding leaves empty space below the footer at the end of the
            // scroll.
            LazyColumn(contentPadding = PaddingValues(bottom = 50.dp)) {
                item { jc.ProfileHeaderSection() }
                item { jc.ProfileInfoSection() }
                if (ActProfileEditJC.isBirthMessageEditable(jc)) {
                    item { jc.BirthMessageSection { expanded = it } }
                }
                item { jc.ProfileFooterSection() }
            }

            // Read as state, so a keyboard opening or closing recomposes this block and shows or
            // hides the button.
            val editing by rememberKeyboardVisible()
            // The mention button is only offered while the keyboard is open.
            if (expanded && editing) {
                Column(
                    modifier = Modifier
                        .padding(top = 11.dp, bottom = 20.dp)
                        .align(Alignment.BottomStart)
                ) {
                    // imePadding lifts the button above the keyboard insets, and because clickable
                    // follows clip, the press indication stays inside the circle.
                    Box(
                        modifier = Modifier
                            .imePadding()
                            .padding(start = 10.dp, end = 10.dp)
                            .height(42.dp)
                            .background(ColorPalette.accent, CircleShape)
                            .clip(CircleShape)
                            .clickable { insertPlaceholder(jc) }
                    ) {
                        AppText(
                            stringResource(2132017804),
                            Modifier.align(Alignment.Center),
                            ColorPalette.onAccent,
                            textSp(14),
                            FontWeight.Bold
                        )
                    }

                    // Shown under the button as a rounded, shadowed card, only while the button
                    // itself is visible.
                    if (ActProfileEditJC.hasBirthMentionStatic(jc)) {
                        AppText(
                            stringResource(2132017499),
                            Modifier
                                .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                                .fillMaxWidth()
                                .coloredShadow(RoundedCornerShape(8.dp), Color(0x30000000), 8.dp)
                                .background(ColorPalette.onAccent, RoundedCornerShape(8.dp))
                                .padding(horizontal = 14.dp, vertical = 8.dp),
                            ColorPalette.hintText,
                            textSp(12)
                        )
                    }
                }
            }

            // Composed after the list and the button inside the same Box, so it draws on top of
            // both.
            jc.OverlayContent()
        }
    }

    companion object {
        // Inserts the mention text at the cursor and moves the cursor behind it.
        private fun insertPlaceholder(jc: ActProfileEditJC) {
            val date = jc.getBirthMessageStatic()
            // Only selection.start is used, so any selected text is kept and ends up after the
            // inserted mention.
            val pre = date.text.substring(0, date.selection.start)
            val post = jc.getBirthMessageStatic().text
                .substring(jc.getBirthMessageStatic().selection.start)
            // For text "Hi !" with the cursor at 3 and mention "@all", pre is "Hi " and post is
            // "!", giving "Hi @all!" with the cursor at 3 + 4 = 7; a cursor at 0 makes pre empty.
            jc.assignBirthMessageWithCursor(pre + jc.getMentionAll() + post, TextRange(jc.getBirthMessageStatic().selection.start + jc.getMentionAll().length))
        }
    }
}
