@file:JvmName("KeywordStyles")

package com.bratalia.pocketdols.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import app.views.compose.ColorPalette

/**
 * The Compose colour and style KeywordHighlighter.buildHighlighted draws keywords with. Java reaches
 * neither a Color (an inline class) nor SpanStyle's constructors, so they are made here.
 */
fun defaultKeywordColor(): Long = ColorPalette.onSecondary.value.toLong()

/** A span whose text is drawn in [color], a Color's packed value; every other attribute stays unset. */
fun keywordSpanStyle(color: Long): SpanStyle = SpanStyle(color = Color(color.toULong()))
