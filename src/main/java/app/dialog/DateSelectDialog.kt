/*
 * Shows month and day spinners inside the confirmation dialog's body and reports the chosen date
 * as "MM-dd" text to a DateSelectListener. setDate stores a start date. onCreateView parses that
 * date, or today's, to fill the day list and choose the initial selections. Picking a month
 * rebuilds the day list for that month's length in the current year.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.layout.DateFormats
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R
import log.Logger
import java.util.Calendar

class DateSelectDialog : ConfirmDialog(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    private var monthSpinner: Spinner? = null
    private var daySpinner: Spinner? = null
    /**
     * Expected in the form "MM-dd", split on '-', with the month as 1–12 and the day of the month
     * as a 1-based number.
     */
    private var date: String? = null
	/**
	 * Kept only in this field, unlike the date, which setDate also writes to argumentsBundle().
	 */
	private var listener: DateSelectListener? = null
    private var monthAdapter: ColoredArrayAdapter? = null
	private var dayAdapter: ColoredArrayAdapter? = null

    fun setDate(s: String?): ConfirmDialog {
        date = s
        argumentsBundle().putString("mDate", date)
        return this
    }

	fun setListener(listener: DateSelectListener?) {
		this.listener = listener
	}

    /**
     * Replaces the base routing, so only confirm and cancel react here. The base onCancel also
     * ends up here through onClick(textView6). For example, spinner values "03" and "07" produce
     * "03-07".
     */
    override fun onClick(v: View) {
        if (v === mainBinding.textView3) {
            dismiss()
            listener?.let {
                val month = monthSpinner!!.selectedItem as String
                val day = daySpinner!!.selectedItem as String
                val dateText = "${month}-${day}"
                it.onConfirm(dateText)
            }
        } else if (v === mainBinding.textView6) {
            dismiss()
            listener?.onCancel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read before super.onCreateView so that the date is set before the spinners are built.
        date = argumentsBundle().getString("mDate", date)
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Has to follow super.onCreateView, because inflateContent needs mainBinding and the
        // stored inflater.
        val contentView = inflateContent(R.layout.item_date_select)
        val titleParams = mainBinding.textView.layoutParams as ConstraintLayout.LayoutParams
        titleParams.topMargin =
            ViewUtils.dpToPx(16f)

        monthSpinner = contentView.requireViewById(R.id.month)
        daySpinner = contentView.requireViewById(R.id.day)
        monthSpinner!!.background.setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_ATOP)
        daySpinner!!.background.setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_ATOP)

        // If parsing fails, the error is logged and the calendar stays at the current date; for
        // example, "03-07" sets month index 2 and day 7.
        val now = Calendar.getInstance()
        try {
            val text = if (!date.isNullOrEmpty()) {
                date
            } else {
                DateFormats.instance.formatMillis(System.currentTimeMillis(), "MM-dd")
            }
            val parts = text!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            val month = parts[0].toInt() - 1
            val day = parts[1].toInt()
            now.set(Calendar.MONTH, month)
            now.set(Calendar.DAY_OF_MONTH, day)
        } catch (e: Exception) {
            Logger.log(e)
        }

        monthAdapter = ColoredArrayAdapter(requireActivity(), R.layout.item_spinner_text)
        // The range 1..<13 yields the 12 entries "01" to "12", so spinner position = month − 1.
        for (i in 1..<13) {
            monthAdapter!!.add(if (i < 10) "0${i}" else i.toString() + "")
        }
        monthSpinner!!.adapter = monthAdapter

        dayAdapter = ColoredArrayAdapter(requireActivity(), R.layout.item_spinner_text)
        // The day is saved first because the next line overwrites DAY_OF_MONTH with the month's
        // maximum; for April that maximum is 30, giving entries "01" to "30".
        val currentDay = now.get(Calendar.DAY_OF_MONTH)
        now.set(Calendar.DAY_OF_MONTH, now.getActualMaximum(Calendar.DAY_OF_MONTH))
        val daysInMonth = now.get(Calendar.DAY_OF_MONTH)
        for (i in 1..daysInMonth) {
            dayAdapter!!.add("${if (i < 10) "0" else ""}$i")
        }

        daySpinner!!.adapter = dayAdapter
        monthSpinner!!.onItemSelectedListener = this
        // Selections are positions in the adapters: month m−1 and day d−1. Parse failures fall
        // back to the calendar's month and the saved day.
        if (date.isNullOrEmpty()) {
            monthSpinner!!.setSelection(now.get(Calendar.MONTH))
            daySpinner!!.setSelection(currentDay - 1)
        } else {
            try {
                val parts = date!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val m = parts[0].toInt()
                val d = parts[1].toInt()
                monthSpinner!!.setSelection(m - 1)
                daySpinner!!.setSelection(d - 1)
            } catch (e: Exception) {
                monthSpinner!!.setSelection(now.get(Calendar.MONTH))
                daySpinner!!.setSelection(currentDay - 1)
            }
        }

        return root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val calendar = Calendar.getInstance()
        // The month comes from the selected position and the year from the current date.
        calendar.set(Calendar.MONTH, monthSpinner!!.selectedItemPosition)
        // The day is set to 1 before the month's maximum is read, so that a day such as 31 cannot
        // roll a shorter month into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayAdapter!!.clear()
        for (i in 1..daysInMonth) {
            dayAdapter!!.add("${if (i < 10) "0" else ""}$i")
        }
        dayAdapter!!.notifyDataSetChanged()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
    }

    interface DateSelectListener {
        fun onConfirm(date: String)
        fun onCancel()
    }

    /**
     * The layout passed in must have a TextView as its root, because getView casts the view and
     * sets its text from the item.
     */
    class ColoredArrayAdapter(context: Context, resource: Int) : ArrayAdapter<String>(context, resource) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            val text = view as TextView
            text.text = getItem(position)
            return view
        }
    }
}
