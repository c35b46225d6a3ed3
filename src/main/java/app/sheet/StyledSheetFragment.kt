/*
 * Restyles the ImageDialog layout with fixed colors and, when shouldAdjustConstraints is set,
 * stacks its two button views vertically. onCreateView lets the superclass build the view,
 * recolors the bound views and the message view, and returns that same view unchanged.
 */
package app.sheet

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.bratalia.pocketdols.R
import app.dialog.ImageDialog

class StyledSheetFragment : ImageDialog() {
    private var shouldAdjustConstraints = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.contentLayout.setBackgroundColor(Color.WHITE)

        binding.textView.setBackgroundColor(Color.WHITE)
        binding.textView.setTextColor(Color.BLACK)

        messageView.setBackgroundColor(Color.WHITE)
        messageView.setTextColor(Color.BLACK)

        // textView3 takes the theme accent color with white text, while textView6 gets a light
        // grey fill with black text.
        binding.textView3.setBackgroundColor(requireActivity().getColor(R.color.colorAccent))
        binding.textView3.setTextColor(Color.WHITE)

        binding.textView6.setBackgroundColor(Color.parseColor("#E0E0E0"))
        binding.textView6.setTextColor(Color.BLACK)

        if (shouldAdjustConstraints) {
            // stack the two buttons vertically below the body view, aligned to the title
            val params2 = binding.textView3.layoutParams as ConstraintLayout.LayoutParams
            params2.startToStart = binding.textView.id
            params2.endToEnd = binding.textView.id
            params2.topMargin = 0
            params2.marginEnd = 0
            // Setting -1, ConstraintLayout.LayoutParams.UNSET, drops the horizontal link between
            // the two buttons so each spans textView's width. textView3 is then anchored below
            // linearLayout and textView6 below textView3.
            params2.startToEnd = -1
            params2.topToBottom = binding.linearLayout.id

            val params = binding.textView6.layoutParams as ConstraintLayout.LayoutParams
            params.startToStart = binding.textView.id
            params.endToEnd = binding.textView.id
            params.topMargin = 0
            params.marginEnd = 0
            params.endToStart = -1
            params.topToBottom = binding.textView3.id
        }

        return view
    }
}
