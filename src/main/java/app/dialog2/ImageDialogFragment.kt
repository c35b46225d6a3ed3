package app.dialog2

import O4.g_2
import P4.i_2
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
import app.dialog.ConfirmDialog
import app.layout.ImageTransforms
import app.layout.LayoutUtil
import com.kds.just.enhancedview.view.EnhancedTextView
import common.lib.base.ActBaseLib
import w4.a_2
import y4.q_2

open class ImageDialogFragment : ConfirmDialog(), View.OnClickListener {
    /** 简要描述，可空 */
    private var message: String? = null
    private var messageGravity: Int = Gravity.CENTER

    /** 图片url */
    private var imageUrl: String? = null

    /** 图片资源 */
    private var imageRes: Int = 0

    /** 加载图片时限制最大宽度 */
    private var imageMaxWidth: Int = 0

    /** 内容视图 */
    lateinit var contentView: View
    lateinit var imageLoading: ImageView
    lateinit var imgView: AppCompatImageView
    lateinit var messageView: EnhancedTextView

    override fun setupWindowSize() {
        LayoutUtil.setWidthByRatio(requireActivity(), binding.dlgRootCard, 0.85f)
    }

    /**
     * The argument key must match the one read in onCreateView, or the URL is lost when the
     * fragment is recreated.
     */
    fun withImageUrl(imgUrl: String?): ImageDialogFragment {
        this.imageUrl = imgUrl
        argumentsBundle().putString("mImgUrl", imageUrl)
        return this
    }

    fun withMessage(message: String?): ImageDialogFragment {
        this.message = message
        argumentsBundle().putString("mMessage", this.message)
        return this
    }

    /**
     * Touches messageView, so it must run after onCreateView has assigned the views. An empty or
     * null message hides the view.
     */
    fun setMessage(message: String?) {
        this.message = message
        argumentsBundle().putString("mMessage", this.message)

        if (TextUtils.isEmpty(this.message)) {
            messageView.visibility = View.GONE
        } else {
            messageView.text = this.message
            messageView.setGravity(messageGravity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogView = super.onCreateView(inflater, container, savedInstanceState)

        contentView = inflateContent(R.layout.dialog_image)
        imageLoading = contentView.findViewById(R.id.imageLoading)
        imgView = contentView.findViewById(R.id.imgView)
        messageView = contentView.findViewById(R.id.message)

        imgView.setOnClickListener(this)
        imgView.scaleType = ImageView.ScaleType.CENTER_CROP //图片裁剪填满ImageView

        // Values come back from the arguments bundle so a recreated fragment shows the same
        // content; each key falls back to the current field when absent.
        this.message = requireArguments().getString("mMessage", this.message)
        messageGravity = requireArguments().getInt("mMessageGravity", this.messageGravity)
        imageUrl = requireArguments().getString("mImgUrl", this.imageUrl)
        imageRes = requireArguments().getInt("mImgRes", this.imageRes)

        applyImage(this.imageUrl, this.imageRes)
        setMessage(this.message)

        val viewCallback = callback()
        if (viewCallback != null) {
            // Throws if super.onCreateView returned null.
            viewCallback.onViewReady(dialogView!!)
        }

        return dialogView
    }

    /**
     * Casts the host to ActBaseLib, so any other activity throws ClassCastException.
     */
    fun showLoading() {
        imageLoading.visibility = View.VISIBLE
        (activity as ActBaseLib).getOrCreateRequestManager().w(R.drawable.img_error).M0(imageLoading)
    }

    /**
     * Writes both sources into the arguments as well, so recreation reapplies the same image.
     */
    private fun applyImage(imageUrl: String?, imageRes: Int) {
        this.imageUrl = imageUrl
        argumentsBundle().putString("mImgUrl", this.imageUrl)
        this.imageRes = imageRes
        argumentsBundle().putInt("mImgRes", this.imageRes)
        // A non-empty URL wins over a resource id, and the resource is used only when non-zero.
        if (!TextUtils.isEmpty(this.imageUrl)) {
            // The listener removes itself on the first layout pass that gives the content a
            // non-zero width.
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
                // A null size loads the image without a size limit.
                loadImage(null)
                showLoading()
                imgView.visibility = View.VISIBLE
            }
        } else if (imageRes != 0) {
            imageLoading.visibility = View.GONE
            imgView.setImageResource(imageRes)
            imgView.visibility = View.VISIBLE
        } else {
            // With neither a URL nor a resource, the image and spinner are hidden and the content
            // gets a plain grey background.
            imageLoading.visibility = View.GONE
            binding.dlgContent.setBackgroundColor(Color.parseColor("#f5f5f5"))
            imgView.visibility = View.GONE
        }
    }

    fun loadImage(maxSize: Point?) {
        (activity as ActBaseLib).getOrCreateRequestManager().w(R.drawable.img_error).M0(imageLoading)
        val requestBuilder = (activity as ActBaseLib).getOrCreateRequestManager()
                .v(Uri.parse(imageUrl))
                .b(ImageTransforms.roundedCorners(16))
                .O0(object : g_2<Drawable> {
                    override fun f(e: q_2?, model: Any?, target: i_2<Drawable>,
                                   isFirstResource: Boolean): Boolean {
                        // The spinner is hidden whether the load succeeds or fails.
                        imageLoading.visibility = View.GONE
                        return false
                    }

                    override fun e(resource: Drawable, model: Any,
                                   target: i_2<Drawable>, dataSource: a_2, isFirstResource: Boolean): Boolean {
                        imageLoading.visibility = View.GONE
                        return false
                    }
                })

        // 限定最大宽高，减小bitmap尺寸
        if (maxSize != null && imageMaxWidth > maxSize.x) {
            requestBuilder.a0(maxSize.x, maxSize.y)
        }

        requestBuilder.M0(imgView)
    }
}
