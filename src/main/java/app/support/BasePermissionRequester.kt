package app.support

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.recycler.BaseActivity

/**
 * Asks for a set of runtime permissions for a screen (an activity, or a fragment when given) and
 * hands the grant map back: all granted runs the action, a denial goes to [onDenied].
 * Create it while the screen is being created: the request is registered then.
 */
abstract class BasePermissionRequester(private val host: BaseActivity?, private val fragment: Fragment?) {
    private val permissions = LinkedHashSet<String>()
    private var resultListener: ((Map<String, Boolean>) -> Unit)? = null

    private val launcher: ActivityResultLauncher<Array<String>> =
        (fragment ?: host!!).registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            resultListener?.invoke(map)
        }

    val activity: FragmentActivity?
        get() = fragment?.activity ?: host

    fun addPermissions(vararg names: String) {
        permissions.addAll(names)
    }

    fun setResultListener(listener: (Map<String, Boolean>) -> Unit) {
        resultListener = listener
    }

    fun launchRequest() {
        launcher.launch(permissions.toTypedArray())
    }

    /** All granted: [action] runs. Otherwise [onDenied] gets the map and the message [denyMessageRes]. */
    fun processResult(map: Map<String, Boolean>, title: String?, denyMessageRes: Int, action: (() -> Unit)?) {
        if (map.values.all { it }) {
            action?.invoke()
        } else {
            onDenied(map, title, activity?.getString(denyMessageRes) ?: "", action)
        }
    }

    abstract fun onDenied(permission: Map<String, Boolean>, title: String?, denyMessage: String, action: (() -> Unit)?)
}
