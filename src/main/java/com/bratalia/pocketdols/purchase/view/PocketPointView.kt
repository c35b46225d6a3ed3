/*
 * Shows the pocket point balance as a clickable label, like the jam view, but it listens for
 * pocket point events and opens the purchase screen at the point entry. Callers can also spend
 * points: usePoint compares the current balance with a cost and routes the outcome to a
 * DialogCallback, and refresh rebinds the balance on demand. Bus events update the number only
 * while the user is logged in.
 */
package com.bratalia.pocketdols.purchase.view

import app.billing.BuyStartIndex
import event.SharedBus
import android.content.Context
import app.bottomsheet.DialogCallback
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PocketPointView(context: Context, attrs: AttributeSet? = null) : PointTextView(context, attrs) {
    override fun applyStyle() {
        super.applyStyle()
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pocket_point, 0, 0, 0 )
        setOnClickListener { view -> onPointClick(view) }
        val ctx = context
        val owner = BaseActivity.from(ctx)
        // The collector is tied to the activity's lifecycleScope, so it ends when that activity is
        // destroyed.
        owner.lifecycleScope.launch {
            SharedBus.events()
                .filter { it is SharedBus.PocketPoint }
                .map { it as SharedBus.PocketPoint }
                .collect {
                    if(LoginPresenter.UserSession.isLoggedIn(context)) {
                        if(mIsAutoVisiblity) visibility = VISIBLE
                        setPoint(it.point)
                    } else {
                        visibility = View.GONE
                    }
                }
        }
    }

    /** Whether the balance covers [point]: then [listener]'s confirm; otherwise a message, then its cancel (ActQuiz's paid play). */
    fun usePoint(act: BaseActivity, point: Int, listener: DialogCallback?): Boolean {
        // With a balance of 30 and a cost of 50 the check fails, so the shortage message shows 50
        // and false is returned; with a cost of 30 the callback confirms at once. Nothing is
        // deducted here.
        if (getPoint() >= point) {
            listener?.onConfirm()
            return true
        }
        // The method returns false right away; the listener's cancel runs only later, when the
        // user confirms the shortage message.
        act.showMessage(act.getString(R.string.quiz_point_lack, point), "point_popup", object : DialogCallback() {
            override fun onConfirm() {
                listener?.onCancel()
            }
        })
        return false
    }

    /** Reads the balance again. */
    fun refresh(act: BaseActivity) = bind(act, true, null)

    private fun onPointClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (mAct != null) {
            val intent = Intent(mAct, ActBuyInapp::class.java).putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex())
            mAct!!.runActResult(intent, "ActBuyInapp", callback = this::onBuyInappResult)
        }
    }

    /**
     * Rebinds with the current auto-visibility setting whatever the purchase result, so the label
     * shows any points just bought.
     */
    private fun onBuyInappResult(@Suppress("UNUSED_PARAMETER") requestCode: String?, @Suppress("UNUSED_PARAMETER") resultCode: Int, @Suppress("UNUSED_PARAMETER") data: Intent?) {
        bind(mAct!!, mIsAutoVisiblity, null)
    }
}
