/*
 * Shows saved test accounts in a two-column list inside a FrameLayout and lets the user log in,
 * switch, favorite, add or remove them. Accounts are JsonObjects with name, id, pw, isArtist,
 * isProductServer and favorite keys. The adapter holds them, saveLoginList writes them to
 * SharedPreferences, and syncToFirebase, deleteFromFirebase and syncFromFirebase mirror them under
 * the "tester" node of the Realtime Database. A successful requestLogin updates LoginManager, the
 * selected row and the info text, then runs mCallback and dispatches "FunLogin" to the host. The
 * host context must be a BaseActivity, since several paths cast it.
 */
package com.bratalia.pocketdols.activity.test

import app.ui.recycler.ItemActionListener
import app.ui.recycler.ViewUtils.hideView as setGone
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.fcm.FCMService
import com.bratalia.pocketdols.login.LoginManager
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import app.layout.JsonUtils
import app.layout.DialogHelper
import app.api.ApiConfig as ApiService
import app.api.ApiConfig.MemberService as AccountApi
import app.api.RetrofitClient as ServiceProvider
import network.ApiCallback
import app.test.LoginCompose as LoginAccounts
import com.bratalia.pocketdols.activity.test.DlgTestLogin as LoginInputDialog
import app.test.LoginListAdapter
import retrofit2.Call
import app.ui.recycler.BaseActivity
import app.support.PrefStore as PrefsManager
import app.binding.TestLoginLayoutBinding

class TestLoginLayout : FrameLayout {
	var binding : TestLoginLayoutBinding
	var mLoginListAdapter = LoginListAdapter()
	
	/**
	 * Set by setFilter; while true, the hidden tap counter ignores touches.
	 */
	var mIsFilter = false
	/**
	 * Stores the last filterUser passed to setFilter.
	 */
	var mFilterIsUser = true
	
	/**
	 * Run after a successful requestLogin and after a row tap that logs in or out.
	 */
	var mCallback: Runnable? = null
	
	constructor(context : Context, attrs : AttributeSet?) : super(context, attrs) {
		binding = TestLoginLayoutBinding.inflate(LayoutInflater.from(context), this, true)
		setupViews(context)
	}
	
	private fun setupViews(context : Context) {
		setupList()
		updateLoginText()
		
		// Secret button (Sync from Firebase after five taps)
		binding.secretTapView.setOnTouchListener { _, event ->
			if (!mIsFilter && event.action == MotionEvent.ACTION_DOWN) {
				// The tap count lives in the view's tag as an Int, so it persists between touch
				// events; a null tag means no taps yet.
				var touch = 0
				if (binding.secretTapView.tag != null) {
					touch = (binding.secretTapView.tag as Int).toInt()
				}
				touch++
				binding.secretTapView.tag = touch

				// On the fifth ACTION_DOWN the count resets to 0 before the sync, so five more
				// taps trigger it again.
				if (touch == 5) {
					binding.secretTapView.tag = 0
					syncFromFirebase()
				}
			}
			// Returning false leaves the touch unconsumed.
			false
		}
		
		binding.addAccountButton.setOnClickListener { showTestLoginPopup(context, it) }
		binding.closeButton.setOnClickListener { onCloseClick(it) }
	}
	
	private fun showTestLoginPopup(context: Context, v : View) {
		val loginInputDialog = LoginInputDialog()
		// If a session is active, the server logout must finish before the new login is sent; the
		// new account is saved (save = true) once its login succeeds.
		loginInputDialog.setListener { id, pw ->
			if (LoginManager.isLoggedIn(context)) {
				val api: AccountApi = ServiceProvider.getService(AccountApi::class.java)
				val call: Call<String> = api.logout(LanguageBroadcastReceiver.currentLanguage())
				call.enqueue(object : ApiCallback(context as BaseActivity) {
					override fun onBody(obj: JsonObject) {
						LoginManager.logout(context)
						this@TestLoginLayout.requestLogin(id, pw, true)
					}
					
					// On this callback the server's msg is shown in a popup and no login follows.
					override fun onSuccess(obj: JsonObject) {
						(context as BaseActivity).showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
					}
				})
			} else {
				LoginManager.logout(context)
				this@TestLoginLayout.requestLogin(id, pw, true)
			}
		}
		loginInputDialog.show((context as BaseActivity).supportFragmentManager,"test_login_popup")
	}
	
	private fun onCloseClick(v : View) {
		// Hides the panel itself; nothing is cleared or saved.
		setGone(this, true)
	}
	
	/**
	 * Sets the logged-in mb_id as the selected id, then redraws the list only if a row has both
	 * that id and the same isProductServer flag as the saved account; otherwise the id is set but
	 * no refresh is requested.
	 */
	private fun selectCurrentAccount() {
		if (LoginManager.isLoggedIn(context)) {
			val id = LoginManager.getPref(context, "mb_id", "")
			mLoginListAdapter.setSelectedId(id)

			val isProductServer = JsonUtils.getBool(LoginManager.getSavedAccount(context), "isProductServer", false)
			if (!TextUtils.isEmpty(mLoginListAdapter.selectedId())) {
				val count = mLoginListAdapter.itemCount
				for (i in 0 until count) {
					val itemId = JsonUtils.getString(mLoginListAdapter.item(i) as JsonObject, "id", "")
					if (mLoginListAdapter.selectedId().equals(itemId)) {
						val isProductServerItem = JsonUtils.getBool(mLoginListAdapter.item(i) as JsonObject, "isProductServer", false)
						if (isProductServer == isProductServerItem) {
							mLoginListAdapter.notifyDataSetChanged()
							break
						}
					}
				}
			}
		}
	}
	
	private fun updateLoginText() {
		// Produces text such as "ID : tester, NO : 12" when logged in, and empty text otherwise.
		binding.loginInfoText.text = if (LoginManager.isLoggedIn(context)) "ID : " + LoginManager.getPref(context, "mb_id", "") + ", NO : " + LoginManager.getUserNo() else ""
	}

	private fun setupList() {
		binding.loginList.layoutManager = GridLayoutManager(context, 2)
		binding.loginList.adapter = mLoginListAdapter
		// Items are loaded before selection is applied, because selectCurrentAccount scans the
		// adapter's rows.
		mLoginListAdapter.items = LoginAccounts.load(context)
		selectCurrentAccount()
		mLoginListAdapter.setOnItemClickListener(object : ItemActionListener {
			override fun onItemAction(
				v: View,
				pos: Int,
				item: Any
			) {
				// Adapter clicks pass isAdapter = true, so favorite toggles are also saved and
				// synced.
				this@TestLoginLayout.onItemClick(v, pos, item as JsonObject, true)
			}
		})
	}
	
	/**
	 * Builds a new list on each read, holding only rows whose favorite flag is true; a missing
	 * flag counts as false.
	 */
	val favorites: ArrayList<JsonObject>
		get() {
			val datalist = ArrayList<JsonObject>()

			for (item in mLoginListAdapter.items() as ArrayList<JsonObject>) {
				if (JsonUtils.getBool(item, "favorite", false)) {
					datalist.add(item)
				}
			}
			return datalist
		}

	/**
	 * Reads the whole "tester" node once rather than attaching a live listener.
	 */
	fun syncFromFirebase() {
		val database = FirebaseDatabase.getInstance()
		val myRef = database.getReference("tester")
		
		// Read from the database
		myRef.addListenerForSingleValueEvent(object : ValueEventListener {
			override fun onDataChange(dataSnapshot: DataSnapshot) {
				var shouldAdd : Boolean
				// Top-level children are the server branches written by syncToFirebase; each
				// grandchild's key is an account id with dots removed, and its value is the
				// account JSON as a string.
				for (datas in dataSnapshot.children) {
					for (snapshot in datas.children) {
						val key = snapshot.key
						val value = snapshot.value
						val item = JsonUtils.parseJsonObject(value as String?)

						// 중복 확인하여 없으면 추가
						shouldAdd = true
						// A row counts as a duplicate when its id, with dots stripped, equals the
						// key ignoring case and its server flag matches. For example, a stored
						// "qa.one" matches the key "QAone" on the same server.
						for (i in 0 until mLoginListAdapter.itemCount) {
							val itemID = JsonUtils.getString(mLoginListAdapter.item(i) as JsonObject, "id", "").replace(".", "")
							val itemProduct = JsonUtils.getBool(mLoginListAdapter.item(i) as JsonObject, "isProductServer", false)

							if (itemID.equals(key, ignoreCase = true)
								&& itemProduct == JsonUtils.getBool(item, "isProductServer", false)
							) {
								shouldAdd = false
								break
							}
						}

						// A value that fails to parse gives a null item and is skipped.
						if (shouldAdd && item != null) {
							mLoginListAdapter.add(item)
						}
					}
				}
				// The merged list is persisted before the redraw and before "FunLoginFavorite"
				// tells the host to refresh.
				saveLoginList()
				mLoginListAdapter.notifyDataSetChanged()
				BaseActivity.from(context).dispatchAction("FunLoginFavorite")
			}

			override fun onCancelled(error: DatabaseError) {
				// Failed to read value
				Log.w("TestLoginLayout","Failed to read value.", error.toException())
			}
		})
	}
	
	/**
	 * Stores the adapter's rows as one JSON array string under SHARE_TEST_LOGIN_ARRAY in the
	 * "test_login" preferences. An empty list stores an empty string rather than "[]", and apply
	 * writes asynchronously.
	 */
	fun saveLoginList() {
		val `val` : String
 		if (mLoginListAdapter.itemCount > 0) {
			val jsa = JsonArray()
			for (item in mLoginListAdapter.items() as ArrayList<JsonObject>) {
				jsa.add(item)
			}
			`val` = jsa.toString()
 		} else {
			`val` = ""
		}
		val prefs = context.getSharedPreferences("test_login", Context.MODE_PRIVATE)
		val editor = prefs.edit()
		editor.putString("SHARE_TEST_LOGIN_ARRAY", `val`)
		editor.apply()
	}
	
	/**
	 * Rebuilds the list from LoginAccounts.load rather than from the current rows, keeping an item
	 * only when both flags match. For example, with filterUser true and SHARE_START_INTRO_MODE at
	 * its default true, filterProduct is false, so the kept items are non-artists whose
	 * isProductServer is true.
	 */
	fun setFilter(filterUser : Boolean) {
		mLoginListAdapter.clear()
		mLoginListAdapter.notifyDataSetChanged()
		mIsFilter = true
		mFilterIsUser = filterUser
		val filterProduct = !PrefsManager.getBoolean("SHARE_START_INTRO_MODE", true)
		val items: ArrayList<JsonObject> = LoginAccounts.load(context)
		for (item in items) {
			val user = !JsonUtils.getBool(item, "isArtist", false)
			val product = !JsonUtils.getBool(item, "isProductServer", false)
			if (filterUser == user && filterProduct == product) {
				mLoginListAdapter.addItem(item)
			}
		}
	}
	
	/**
	 * Removes tester/product/<id> or tester/dev/<id> for the item's server. Dots are dropped from
	 * the id because Realtime Database keys cannot contain them, which matches the key
	 * syncToFirebase wrote.
	 */
	private fun deleteFromFirebase(item: JsonObject?) {
		val isProduct = JsonUtils.getBoolean(item, "isProductServer", false)
		val product = if (isProduct) "product" else "dev"
		val id = JsonUtils.getString(item, "id", "").replace(".", "")
		val database = FirebaseDatabase.getInstance()
		val myRef = database.getReference("tester/$product/$id")
		myRef.removeValue()
	}

	/**
	 * Writes the whole account as a JSON string under the same path that deleteFromFirebase
	 * removes, overwriting any earlier copy.
	 */
	private fun syncToFirebase(item : JsonObject) {
		val database = FirebaseDatabase.getInstance()
		val isProduct = JsonUtils.getBoolean(item, "isProductServer", false)
		val product = if (isProduct) "product" else "dev"
		val myRef = database.getReference("tester/$product")
		myRef.child(
			JsonUtils.getString(item, "id", "").replace(".", "")
		).setValue(item.toString())
	}
	
	/**
	 * Switches server by storing the flag, ending the session and clearing the API locale and
	 * client. It then opens ActTest with the account JSON as EXTRA_JSON and finishes the host.
	 */
	fun openActTest(isProductServer: Boolean, item : JsonObject?) {
		PrefsManager.putBoolean("SHARE_IS_PRODUCT_SERVER", isProductServer)
		LoginManager.logout(context)
		ApiService.INSTANCE.setLocale(null)
		ServiceProvider.reset()
		val intent = Intent(context, ActTest::class.java)
		if (item != null) {
			intent.putExtra("EXTRA_JSON", item.toString())
		}
		context.startActivity(intent)
		(context as BaseActivity).finish()
	}
	
	fun requestLogin(id : String?, pw : String?, save : Boolean) {
		// An empty id shows a popup and an empty password shows a toast; in neither case is a
		// request sent.
		if (TextUtils.isEmpty(id)) {
			(context as BaseActivity).showPopup(resources.getString(R.string.email_empty_msg), "login_empty_popup")
			return
		}
		if (TextUtils.isEmpty(pw)) {
			DialogHelper.instance.showToastResource(context, R.string.pw_input_msg)
			return
		}
		val api : AccountApi = ServiceProvider.getService(AccountApi::class.java)
		val os_type = Build.VERSION.SDK_INT.toString()
		val call : Call<String> = api.login(id, pw, "android",
			os_type, CApp.getDeviceKey(), CApp.getShareUuid(), FCMService.pushTokenStore.getPushToken(),
			"POCKETDOLS", LanguageBroadcastReceiver.currentLanguage(), CApp.getVersionName())
		call.enqueue(object :ApiCallback(context as BaseActivity) {
			override fun onBody(obj: JsonObject) {
				LoginManager.saveLoginInfo(context, obj)
				LoginManager.userInfo = JsonUtils.getJsonObject(obj, "me")
				// After the session is stored, the host's result is set to -1, which is
				// Activity.RESULT_OK.
				LoginManager.setLoggedIn(context, true)
				
				(context as BaseActivity).setResult(-1)
				
				// Only logins started from the add dialog pass save = true; row taps pass false
				// because the account is already listed.
				if (save) {
					val item = buildAccount(
						LoginManager.getUserName(),
						id,
						pw,
						LoginManager.isArtist(context))
					mLoginListAdapter.add(item)
					mLoginListAdapter.notifyDataSetChanged()
					saveLoginList()
					syncToFirebase(item)
				}
				
				// Runs after the session is stored, so the selection and the info text read the
				// new account.
				this@TestLoginLayout.selectCurrentAccount()
				this@TestLoginLayout.updateLoginText()

				if (mCallback != null) {
					mCallback!!.run()
				}
				BaseActivity.from(context).dispatchAction("FunLogin")
			}
			override fun onSuccess(obj: JsonObject) {
				(context as BaseActivity).showPopup(JsonUtils.getString(obj, "msg", ""), "login_network_popup")
			}
		})
	}
	
	/**
	 * isProductServer is copied from the current SHARE_IS_PRODUCT_SERVER preference (true when
	 * unset), tying the account to the server it just logged into.
	 */
	fun buildAccount(
		name: String?,
		id: String?,
		pw: String?,
		isArtist: Boolean
	): JsonObject {
		val item = JsonObject()
		item.addProperty("name", name)
		item.addProperty("id", id)
		item.addProperty("pw", pw)
		item.addProperty("isArtist", isArtist)
		item.addProperty("isProductServer", PrefsManager.getBoolean("SHARE_IS_PRODUCT_SERVER", true))
		return item
	}
	
	/**
	 * Works on a deep copy, so the adapter's row keeps its pw while the payload sent to the host
	 * has none.
	 */
	private fun withoutPassword(item: JsonObject): JsonObject {
		val copy = item.deepCopy()
		copy.remove("pw")
		return copy
	}
	
	/**
	 * The clicked child view decides the action: the favorite star, the remove button, or any
	 * other part of the row for login.
	 */
	fun onItemClick(
		v: View,
		pos: Int,
		item: JsonObject,
		isAdapter: Boolean
	) {
		if (v.id == R.id.actTestLoginFavorite) {
			item.addProperty("favorite", !JsonUtils.getBool(item, "favorite", false))
			// With isAdapter false, the toggle only changes the given object and is reported to
			// the host, with no redraw, save or sync.
			if (isAdapter) {
				mLoginListAdapter.notifyItemChanged(pos)
				saveLoginList()
				syncToFirebase(item)
			}
			BaseActivity.from(context).dispatchAction("FunLoginFavorite", withoutPassword(item))
		} else if (v.id == R.id.actTestLoginRemove) {
			// Removal is persisted locally, the selection is rechecked, and then the Firebase copy
			// is deleted.
			mLoginListAdapter.remove(item)
			saveLoginList()
			selectCurrentAccount()
			deleteFromFirebase(item)
			BaseActivity.from(context).dispatchAction("FunLoginRemove", withoutPassword(item))
		} else {
			// A row on the current server logs in here; a row for the other server goes through
			// openActTest, which restarts under that server.
			val isProduct = PrefsManager.getBoolean("SHARE_IS_PRODUCT_SERVER", true)
			if (isProduct == JsonUtils.getBool(item, "isProductServer", false)) {
				if (LoginManager.isLoggedIn(context)) {
					val api: AccountApi = ServiceProvider.getService(AccountApi::class.java)
					val call: Call<String> = api.logout(LanguageBroadcastReceiver.currentLanguage())
					call.enqueue(object : ApiCallback(context as BaseActivity) {
						override fun onBody(obj: JsonObject) {
							val id = JsonUtils.getString(item, "id", "")
							// Tapping the account already in use only logs out; the match against
							// the stored mb_id ignores case.
							if (id.equals(LoginManager.getPref(context, "mb_id", ""), ignoreCase = true)) {
								// Tapping the current account logs it out
								LoginManager.logout(context)
								mLoginListAdapter.setSelectedId("")
								// Redraws every row so that none stays marked as selected.
								mLoginListAdapter.notifyItemRangeChanged(0, mLoginListAdapter.itemCount)
								updateLoginText()
								
							} else {
								// A different account logs in only after the server logout has
								// succeeded, and it is not saved again.
								LoginManager.logout(context)
								this@TestLoginLayout.requestLogin(
									JsonUtils.getString(item, "id", ""),
									JsonUtils.getString(item, "pw", ""),
									false
								)
							}
							if (mCallback != null) {
								mCallback!!.run()
							}
							BaseActivity.from(context).dispatchAction("FunLogin")
						}
						override fun onSuccess(obj: JsonObject) {
							(context as BaseActivity).showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
						}
					})
				} else {
					// Without a session, no server logout is needed before logging in.
					LoginManager.logout(context)
					this@TestLoginLayout.requestLogin(
						JsonUtils.getString(item, "id", ""),
						JsonUtils.getString(item, "pw", ""),
						false
					)
					if (mCallback != null) {
						mCallback!!.run()
					}
				}
			} else {
				openActTest(JsonUtils.getBool(item, "isProductServer", false), item)
			}
		}
	}
}
