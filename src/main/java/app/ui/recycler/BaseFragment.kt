package app.ui.recycler

import android.os.Bundle
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    fun getOrCreateArguments(): Bundle {
        // Returns the existing bundle. Otherwise it attaches a new one, so values put into it are
        // kept as the fragment's arguments.
        arguments?.let { return it }
        val args = Bundle()
        arguments = args
        return args
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit()
    }
    protected fun onInit() {
    }

    open fun allowStateLoss() : Boolean {
        return true
    }


    protected fun isActivityGone() : Boolean {
        // The cast throws if the host is not a BaseActivity.
        return (activity==null || (activity as BaseActivity).isActivityDestroyed())
    }

    /** A back press while this fragment shows: false when the fragment used it up, true lets the host go on. */
    open fun onBackPressed(): Boolean = true

    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun isViewDestroyed(): Boolean = view == null

    fun notifyContentReady() {
        if (activity != null) {
            (activity as BaseActivity).onContentReady()
        }
    }

}
