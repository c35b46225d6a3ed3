/*
 * A confirm dialog that shows an optional image above an optional message. The image comes from
 * either a URL loaded through Glide or a drawable resource. Each builder method stores its value
 * in a field and in the fragment's arguments bundle, so the dialog can be rebuilt after
 * recreation. onCreateView inflates the content, reads the arguments back into the fields, then
 * applies the image and the message. While a URL loads, a separate loading view is shown, and the
 * request listener hides it on either success or failure.
 */
package app.dialog

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.layout.ImageTransforms
import app.layout.LayoutUtil
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.kds.just.enhancedview.view.EnhancedTextView

open class ImageDialog : ConfirmDialog(), View.OnClickListener {
    /** 简要描述，可空 */
    private var message: String? = null
    /**
     * Restored from the "mMessageGravity" argument in onCreateView, falling back to CENTER when
     * that key is absent.
     */
    private var messageGravity: Int = Gravity.CENTER

    /** 图片url */
    private var imageUrl: String? = null

    /** 图片资源 */
    private var imageRes: Int = 0

    /** 加载图片时限制最大宽度 */
    private var imageMaxWidth: Int = 0

    /** 内容视图 */
    lateinit var contentView: View
    /**
     * These views are assigned in onCreateView, and reading them earlier throws
     * UninitializedPropertyAccessException; setMessage checks isInitialized for this reason.
     */
    lateinit var imageLoading: ImageView
    lateinit var imgView: AppCompatImageView
    lateinit var messageView: EnhancedTextView

    /**
     * Passes a 0.85 ratio to LayoutUtil to size the card's width against the activity.
     */
    override fun setupWindowSize() {
        LayoutUtil.setWidthByRatio(requireActivity(), binding.cardView, 0.85f)
    }

    /**
     * Call before showing the dialog; the bundle copy is what onCreateView reads back.
     */
    fun withImageUrl(imgUrl: String?): ImageDialog {
        this.imageUrl = imgUrl
        argumentsBundle().putString("mImgUrl", imageUrl)
        return this
    }

    /** A drawable shown as the dialog's image (a help page), kept in the arguments as onCreateView reads it. */
    fun withImageRes(imgRes: Int): ImageDialog {
        this.imageRes = imgRes
        argumentsBundle().putInt("mImgRes", imageRes)
        return this
    }

    /**
     * Only stores the value and never touches views, so it can be used before the view exists.
     */
    fun withMessage(message: String?): ImageDialog {
        this.message = message
        argumentsBundle().putString("mMessage", this.message)
        return this
    }

    fun setMessage(message: String?): ImageDialog {
        this.message = message
        argumentsBundle().putString("mMessage", this.message)
        // Before onCreateView the value is only stored; onCreateView calls this method again to
        // apply it.
        if (!::messageView.isInitialized) return this

        // Both null and "" hide the message view.
        if (TextUtils.isEmpty(this.message)) {
            messageView.visibility = View.GONE
        } else {
            messageView.visibility = View.VISIBLE
            messageView.text = this.message
            messageView.setGravity(messageGravity)
        }
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The superclass builds the dialog frame first; inflateContent and binding depend on it.
        val dialogView = super.onCreateView(inflater, container, savedInstanceState)

        contentView = inflateContent(R.layout.dialog_image)
        imageLoading = contentView.requireViewById(R.id.imageLoading)
        imgView = contentView.requireViewById(R.id.imgView)
        messageView = contentView.requireViewById(R.id.message)

        imgView.setOnClickListener(this)
        imgView.scaleType = ImageView.ScaleType.CENTER_CROP //图片裁剪填满ImageView

        // Bundle values win, and a field is used only when its key is missing. For example, after
        // recreation the fields hold defaults and these reads restore the saved values.
        this.message = requireArguments().getString("mMessage", this.message)
        messageGravity = requireArguments().getInt("mMessageGravity", this.messageGravity)
        imageUrl = requireArguments().getString("mImgUrl", this.imageUrl)
        imageRes = requireArguments().getInt("mImgRes", this.imageRes)

        // Runs after all four fields are restored, because applyImage rewrites both image keys in
        // the arguments from those fields.
        applyImage(this.imageUrl, this.imageRes)
        setMessage(this.message)

        // The callback fires only after the content views are wired and filled.
        val viewCallback = dialogCallback()
        if (viewCallback != null) {
            viewCallback.onViewReady(dialogView!!)
        }

        return dialogView
    }

    /**
     * Casts the host to BaseActivity, so any other activity throws ClassCastException.
     */
    fun showLoading() {
        imageLoading.visibility = View.VISIBLE
        (activity as BaseActivity).getOrCreateRequestManager().load(R.drawable.img_error).into(imageLoading)
    }

    /**
     * Precedence is a non-empty URL first, then a nonzero resource, then neither. For example, an
     * empty URL with a nonzero resource takes the resource branch; with neither, the image is
     * hidden and the content gets a grey background.
     */
    private fun applyImage(imageUrl: String?, imageRes: Int) {
        this.imageUrl = imageUrl
        argumentsBundle().putString("mImgUrl", this.imageUrl)
        this.imageRes = imageRes
        argumentsBundle().putInt("mImgRes", this.imageRes)
        if (!TextUtils.isEmpty(this.imageUrl)) {
            // Applies only when a maximum width is set and the content has not been laid out yet;
            // the listener removes itself once the width is non-zero.
            if (imageMaxWidth > 0 && contentView.width == 0) {
                contentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        if (contentView.width > 0) {
                            contentView.removeOnLayoutChangeListener(this)
                        }
                    }
                })
                showLoading()
                imgView.visibility = View.VISIBLE
            } else {
                showLoading()
                // Passing null means no size override is applied.
                loadImage(null)
                imgView.visibility = View.VISIBLE
            }
        } else if (imageRes != 0) {
            imageLoading.visibility = View.GONE
            imgView.setImageResource(imageRes)
            imgView.visibility = View.VISIBLE
        } else {
            imageLoading.visibility = View.GONE
            binding.contentLayout.setBackgroundColor(Color.parseColor("#f5f5f5"))
            imgView.visibility = View.GONE
        }
    }

    /**
     * The listener hides the loading view on either outcome. Returning false lets Glide go on
     * updating the target itself.
     */
    fun loadImage(maxSize: Point?) {
        (activity as BaseActivity).getOrCreateRequestManager().load(R.drawable.img_error).into(imageLoading)
        val requestBuilder = (activity as BaseActivity).getOrCreateRequestManager()
                .load(Uri.parse(imageUrl))
                .apply(ImageTransforms.instance.getOptions(16))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>,
                                   isFirstResource: Boolean): Boolean {
                        imageLoading.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any,
                                   target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        imageLoading.visibility = View.GONE
                        return false
                    }
                })

        // 限定最大宽高，减小bitmap尺寸
        if (maxSize != null && imageMaxWidth > maxSize.x) {
            requestBuilder.override(maxSize.x, maxSize.y)
        }

        // Starts the request, with imgView as the target.
        requestBuilder.into(imgView)
    }
}
