/*
 * Provides an image view whose picture follows its selected and pressed states. It builds that
 * picture from drawable resource IDs given as XML attributes. The constructor reads the IDs, and
 * updateStateDrawable turns them into a StateListDrawable. setGroupSelected makes the view act as
 * one of a set of siblings, where selecting one deselects the rest.
 */
package com.bratalia.pocketdols.utils

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.bratalia.pocketdols.R

/**
 * 속성
 * normalImage
 * selectedImage
 * pressImage
 * state
 * group
 */
class EnhancedImageView : AppCompatImageView {
    /**
     * Drawable resource IDs; 0 means none, and that state is left out of the built drawable.
     */
    var normalImage = 0
    var selectImage = 0
    var pressedImage = 0
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EnhancedImageView)
            // Attributes are read by position in R.styleable.EnhancedImageView, so each index must
            // match that array's order.
            normalImage = typedArray.getResourceId(0, 0)
            selectImage = typedArray.getResourceId(2, 0)
            pressedImage = typedArray.getResourceId(1, 0)
            if (normalImage != 0 || selectImage != 0 || pressedImage != 0) {
                updateStateDrawable()
            }

            // This is set after the drawable is built, so the starting state shows the matching
            // image.
            isSelected = typedArray.getBoolean(4, false)
            val enableRipple = typedArray.getBoolean(3, false)
            typedArray.recycle()
        }
    }

    /**
     * 속성을 통한 상태이미지 셋
     */
    fun updateStateDrawable() {
        val stateDrawable = StateListDrawable()
        // On a state change, the old image fades out over 300 ms.
        stateDrawable.setExitFadeDuration(300)
        if (selectImage != 0) {
            stateDrawable.addState(
                intArrayOf(android.R.attr.state_selected),
                resources.getDrawable(selectImage, null)
            )
        }
        if (pressedImage != 0) {
            stateDrawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                resources.getDrawable(pressedImage, null)
            )
        } else if (selectImage != 0) {
            stateDrawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                resources.getDrawable(selectImage, null)
            )
        }
        // StateListDrawable uses the first entry that matches, and an empty state set matches
        // every state, so this fallback must be added last.
        if (normalImage != 0) {
            stateDrawable.addState(intArrayOf(), resources.getDrawable(normalImage, null))
        }
        setImageDrawable(stateDrawable)
    }

    /**
     * set group member
     *
     * @param on
     */
    fun setGroupSelected(on: Boolean) {
        super.setSelected(on)

        // 부모의 다른 모든 View를 선택 해제한다
        val vg = parent
        if (vg is ViewGroup) {
            val cnt = vg.childCount
            for (i in 0 until cnt) {
                // Only direct children of the parent are cleared, whatever their type.
                if (vg.getChildAt(i) != this) vg.getChildAt(i).isSelected = false
            }
        }
    }

    fun setGroup(group: Boolean) {
    }

    override fun setSelected(on: Boolean) {
        super.setSelected(on)
    }
}
