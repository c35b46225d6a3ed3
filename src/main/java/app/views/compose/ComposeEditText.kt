/*
 * Two text inputs for Compose screens. CEditText builds on BasicTextField and draws its own
 * decoration: the focus state from the interaction source sets the underline's colour and its
 * width, which is animated, while the decoration box puts the icons, the placeholder and the
 * editable text in one row. CTextField passes every argument to Material's TextField and only
 * turns fontSize into a TextStyle. In both, a caller that passes its own interaction source can
 * observe the field's focus from outside.
 */
package app.views.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A BasicTextField with its own decoration: background, an underline that thickens and takes
 * [focusedLineColor] while focused, optional icons and a plain-text placeholder shown while the
 * value is empty.
 */
@Composable
fun CEditText(
    value: String,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    placeholder: String = "",
    fontSize: TextUnit = 14.sp,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    textColor: Color = Color.Black,
    placeholderColor: Color = Color.Gray,
    backgroundColor: Color = Color.Transparent,
    unfocusedLineColor: Color = Color.Transparent,
    focusedLineColor: Color = Color.Transparent,
    bottomPadding: Dp = 0.dp,
) {
    // The same source goes to BasicTextField below, so focus changes on this field reach this
    // state; a different source here would never report focus.
    val focused by interactionSource.collectIsFocusedAsState()
    // The width moves between 1dp and 2dp on each focus change; the label only names the animation
    // for tooling.
    val lineWidth by animateDpAsState(if (focused) 2.dp else 1.dp, label = "CEditTextLine")
    // The colour switches at once while the width eases. Both line colours default to transparent,
    // so no underline shows unless the caller sets one.
    val lineColor = if (focused) focusedLineColor else unfocusedLineColor
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(backgroundColor)
            .drawBehind {
                // The line is centred half its stroke above the bottom so the whole stroke stays
                // inside the bounds: at a height of 48px and a 2px stroke, y is 47 and the stroke
                // covers 46 to 48.
                val y = size.height - lineWidth.toPx() / 2
                // lineWidth is read inside the draw block, so each animation frame redraws the
                // line.
                drawLine(lineColor, Offset(0f, y), Offset(size.width, y), lineWidth.toPx())
            },
        enabled = enabled,
        readOnly = readOnly,
        textStyle = TextStyle(color = textColor, fontSize = fontSize, textAlign = textAlign),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(textColor),
        decorationBox = { innerTextField ->
            Row(Modifier.padding(bottom = bottomPadding), verticalAlignment = Alignment.CenterVertically) {
                leadingIcon?.invoke()
                // weight(1f) gives the text area all the width the icons leave, and the Box stacks
                // the placeholder and the text in the same place.
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // The check uses the value the caller passes in, so the placeholder comes back
                    // as soon as that value is cleared; an empty placeholder is never drawn.
                    if (value.isEmpty() && placeholder.isNotEmpty()) {
                        // With one line only, a long placeholder can't make the field taller, even
                        // when the field itself is multiline.
                        CText(placeholder, Modifier.fillMaxWidth(), placeholderColor, fontSize, textAlign = textAlign, maxLines = 1)
                    }
                    // Drawn after the placeholder, so the text and cursor sit on top of it.
                    innerTextField()
                }
                trailingIcon?.invoke()
            }
        }
    )
}

/** A Material TextField whose text takes [fontSize]; the other parameters are TextField's own. */
@Composable
fun CTextField(
    value: String,
    fontSize: TextUnit,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = TextFieldDefaults.shape,
    colors: TextFieldColors = TextFieldDefaults.colors(),
) {
    // The arguments are positional and must follow TextField's parameter order; inserting or
    // reordering one here shifts every later value into the wrong slot.
    TextField(
        value, onValueChange, modifier, enabled, readOnly, TextStyle(fontSize = fontSize), label, placeholder,
        leadingIcon, trailingIcon, prefix, suffix, supportingText, isError, visualTransformation, keyboardOptions,
        keyboardActions, singleLine, maxLines, minLines, interactionSource, shape, colors
    )
}
