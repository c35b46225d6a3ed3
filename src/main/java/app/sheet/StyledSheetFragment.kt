package app.sheet

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import app.R
import app.dialog.ImageDialog

/**
 * Restyles the views of ImageDialog with fixed colors. This must run after super.onCreateView,
 * which sets up binding.
 */
class StyledSheetFragment : ImageDialog() {
    private var shouldAdjustConstraints = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.contentLayout.setBackgroundColor(Color.WHITE)

        binding.textTitle.setBackgroundColor(Color.WHITE)
        binding.textTitle.setTextColor(Color.BLACK)

        binding.textMessage.setBackgroundColor(Color.WHITE)
        binding.textMessage.setTextColor(Color.BLACK)

        binding.buttonConfirm.setBackgroundColor(requireActivity().getColor(R.color.colorAccent))
        binding.buttonConfirm.setTextColor(Color.WHITE)

        binding.buttonCancel.setBackgroundColor(Color.parseColor("#E0E0E0"))
        binding.buttonCancel.setTextColor(Color.BLACK)

        if (shouldAdjustConstraints) {
            // stack the two buttons vertically below the body view, aligned to the title
            val params2 = binding.buttonConfirm.layoutParams as ConstraintLayout.LayoutParams
            params2.startToStart = R.id.textTitle
            params2.endToEnd = R.id.textTitle
            params2.topMargin = 0
            params2.marginEnd = 0
            // -1 clears the link to the cancel button, so confirm spans the title width instead of
            // sitting beside it.
            params2.startToEnd = -1
            params2.topToBottom = binding.bodyView.id

            val params = binding.buttonCancel.layoutParams as ConstraintLayout.LayoutParams
            params.startToStart = R.id.textTitle
            params.endToEnd = R.id.textTitle
            params.topMargin = 0
            params.marginEnd = 0
            // Likewise clears the end link to confirm, so cancel can be placed under it.
            params.endToStart = -1
            params.topToBottom = binding.buttonConfirm.id
        }

        return view
    }
}
