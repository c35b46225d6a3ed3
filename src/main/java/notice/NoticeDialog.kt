/*
 * Shows a notice as a dialog built on ImageDialog. A web page fills the body, and red and gray
 * buttons plus a don't-show-again control report back through the dialog callback. Builder setters
 * store values in fields and in the arguments bundle, and onCreateView and setupWebView read them
 * back from the arguments, so the setters must run before the view is created. The web view
 * controller hands a height to onResize, which adds the scaled image height, clamps the total to
 * 40–60% of screen height and fades the dialog in. Close or back actions from the page advance to
 * the next notice.
 */
package notice

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.layout.AppUtils
import app.layout.LayoutUtil
import app.support.WebViewController
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R
import app.ui.recycler.BaseActivity
import app.dialog.ImageDialog
import log.Logger

class NoticeDialog:ImageDialog(),View.OnClickListener {
    /**
     * The view code reloads the image size, web URL and link values from requireArguments rather
     * than trusting these fields, so a recreated fragment gets the same values.
     */
    private var mNoticeNo = -1
    private var mLinkName:String? = null
    private var mLinkUrl:String? = null
    private var mWebViewUrl = ""
    private var mContentScale = 2
    /**
     * A width of zero means no image, and onResize then adds nothing for it.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    fun setNoticeNo(no:Int):NoticeDialog
    {
        mNoticeNo = no
        argumentsBundle().putInt("mNoticeNo",mNoticeNo)
        return this
    }

    fun setImageWidth(width:Int):NoticeDialog
    {
        imageWidth = width
        argumentsBundle().putInt("imageWidth",imageWidth)
        return this
    }

    fun setImageHeight(height:Int):NoticeDialog
    {
        imageHeight = height
        argumentsBundle().putInt("imageHeight",imageHeight)
        return this
    }

    fun setLink(name:String,url:String):NoticeDialog
    {
        mLinkName = name
        argumentsBundle().putString("mLinkName",mLinkName)
        mLinkUrl = url
        argumentsBundle().putString("mLinkUrl",mLinkUrl)
        return this
    }

    fun setWebViewUrl(url:String):NoticeDialog
    {
        mWebViewUrl = url
        argumentsBundle().putString("mWebViewUrl",mWebViewUrl)
        return this
    }

    fun setContentScale(scale:Int):NoticeDialog
    {
        mContentScale = scale
        argumentsBundle().putInt("mContentScale",mContentScale)
        return this
    }

    // Fits the frame to the web content plus the scaled image, clamped between min and max.
    @Suppress("SameParameterValue")
    private fun onResize(max:Float,min:Float,height:Int)
    {
        // The image is scaled to the card's layout width, keeping its aspect ratio. For example, a
        // card of 900 and an image of 600x400 give 600, so a height of 300 becomes 900.
        val cardWidth = binding.cardView.layoutParams.width
        var changeHeight = height
        if(imageWidth>0){
            val imgHeight = imageHeight * (cardWidth.toFloat()/imageWidth)
            Logger.debug("DEV0001_TEST_onResize cardWidth[${cardWidth}] imgSize[${imageHeight},${imgHeight}] height[${changeHeight}]")
            changeHeight+=imgHeight.toInt()
        }

        // With a 2000-pixel screen, max is 1200 and min is 800. So 900 is kept, 1300 becomes 1200
        // and 500 becomes 800.
        val newHeight = if(changeHeight.toFloat()>max){
            Logger.debug("DEV0001_TEST_onResize MAX height[${changeHeight}]")
            max.toInt()
        }else if(changeHeight.toFloat()<min){
            Logger.debug("DEV0001_TEST_onResize MIN height[${changeHeight}]")
            min.toInt()
        }else{
            Logger.debug("DEV0001_TEST_onResize height[${changeHeight}]")
            changeHeight
        }
        Logger.debug("DEV0001_TEST_onResize minMax[${min}~${max}] changeHeight[${changeHeight}]")
        // Only the body container is resized. The root is faded in here or, if setup failed, in
        // setupWebView's catch block.
        ViewUtils.setSize(binding.linearLayout,-1,newHeight)
        ViewUtils.showWithFade(binding.root,true)
    }

    private fun onAction(action:String)
    {
        // Only these two page actions end the notice: the callback is told to move on, then the
        // dialog closes. Any other action string is ignored.
        if(action=="close" || action=="back"){
            dialogCallback()?.onNext()
            dismiss()
        }
    }

    private fun setupWebView()
    {
        try {
            val screenSize = AppUtils.getScreenSize(requireActivity())
            // The fields serve as defaults for the image size keys when the arguments lack them.
            mWebViewUrl = requireArguments().getString("mWebViewUrl")?:""
            imageWidth = requireArguments().getInt("imageWidth",imageWidth)
            imageHeight = requireArguments().getInt("imageHeight",imageHeight)
            val myWebView = WebView(requireActivity())
            Logger.debug("DEV0001_TEST_mWebViewUrl = $mWebViewUrl")
            // The web view fills the body container, with 15 dp margins at the start, end and
            // bottom.
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
            lp.marginStart = ViewUtils.dpToPx(15.0f)
            lp.marginEnd = ViewUtils.dpToPx(15.0f)
            lp.bottomMargin = ViewUtils.dpToPx(15.0f)
            myWebView.layoutParams = lp
            binding.linearLayout.addView(myWebView,lp)
            val max = screenSize.y*0.6f
            val min = screenSize.y*0.4f
            // The first lambda gets an Int that onResize treats as the page height, and the second
            // gets page action strings. The cast requires the host activity to be a BaseActivity.
            WebViewController(requireActivity() as BaseActivity,myWebView
                ,{onResize(max,min,it)}
                ,{onAction(it)}
                ).loadUrl(mWebViewUrl)
        }catch(e: Exception) {
            // Any failure is logged, and the dialog is shown with the frame left without a web view.
            Logger.error(e)
            ViewUtils.showWithFade(binding.root,true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass builds the binding and views used below, so this call must come first.
        // The inherited image view is hidden because the web page replaces it.
        val retView = super.onCreateView(inflater, container, savedInstanceState)
        ViewUtils.hideView(imgView,true)
        binding.root.isClickable = true
        binding.contentLayout.setPadding(0,0,0,0)
        binding.contentLayout.setBackgroundColor(Color.WHITE)

        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        binding.textView.gravity = Gravity.CENTER_VERTICAL
        binding.textView.setPadding(ViewUtils.dpToPx(20.0f),ViewUtils.dpToPx(20.0f),0,ViewUtils.dpToPx(20.0f))

        // A 0.4 dp gray divider sits between the title text and the body, inset 20 dp on each
        // side.
        val view = View(requireContext())
        view.setBackgroundColor(Color.parseColor("#E0E0E0"))
        val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(0.4f))
        lp.marginStart = ViewUtils.dpToPx(20.0f)
        lp.marginEnd = ViewUtils.dpToPx(20.0f)
        lp.topToBottom = binding.textView.id
        lp.bottomToTop = binding.linearLayout.id
        view.layoutParams = lp
        binding.contentLayout.addView(view)

        binding.linearLayout.setPadding(0,0,0,0)
        // Runs after the body padding is cleared, so the web view's own margins alone set its
        // inset.
        setupWebView()

        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f)
        messageView.gravity = Gravity.START
        messageView.setPadding(0,0,0,ViewUtils.dpToPx(20.0f))
        // textView3 is styled as the red primary button and made visible, and textView6 is styled
        // as the gray secondary one.
        binding.textView3.setBackgroundColors(requireContext().getColor(R.color.red), requireContext().getColor(R.color.red))
        binding.textView3.setTextColor(Color.WHITE)
        binding.textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        val lp3 = binding.textView3.layoutParams as ConstraintLayout.LayoutParams
        lp3.topMargin = 0
        binding.textView3.visibility = View.VISIBLE

        binding.textView6.setBackgroundColors(Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"))
        binding.textView6.setTextColor(Color.BLACK)
        binding.textView6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        val lp2 = binding.textView6.layoutParams as ConstraintLayout.LayoutParams
        lp2.topMargin = 0

        // setLink must have been called before showing, or the !! below throws because these
        // arguments are missing.
        mLinkName = requireArguments().getString("mLinkName")
        mLinkUrl = requireArguments().getString("mLinkUrl")

        // The don't-show-again control is always visible. This class only reports the click and
        // does not close the dialog itself.
        binding.textView2.visibility = View.VISIBLE
        binding.textView2.setOnClickListener { onDontShowAgainClicked(it) }
        bindLink(mLinkName!!,mLinkUrl!!)
        return retView
    }

    /**
     * The card width is set with a 0.96 ratio, and onResize later scales the image by this card
     * width.
     */
    override fun setupWindowSize() {
        LayoutUtil.setWidthByRatio(requireActivity(), binding.cardView, 0.96f)
    }

    private fun onDontShowAgainClicked(@Suppress("UNUSED_PARAMETER") v:View)
    {
        dialogCallback()?.onDontShowAgain()
    }

    private fun onLinkUrlClicked(@Suppress("UNUSED_PARAMETER") v:View)
    {
        dialogCallback()?.onLinkClick(mLinkUrl)
    }

    /**
     * Rewrites the link fields and arguments, then configures textView3. With a URL, it reports
     * the link through the callback and shows the mConfirm argument's text. Without one, it shows
     * the link name, and textView6 loses its end margin.
     */
    fun bindLink(name:String, url:String)
    {
        mLinkUrl = url
        argumentsBundle().putString("mLinkUrl",mLinkUrl)
        mLinkName = name
        argumentsBundle().putString("mLinkName",mLinkName)
        if(!TextUtils.isEmpty(mLinkUrl)){
            binding.textView3.setOnClickListener { onLinkUrlClicked(it) }
            binding.textView3.text = requireArguments().getString("mConfirm")
        }else{
            val lp2 = binding.textView6.layoutParams as ConstraintLayout.LayoutParams
            lp2.marginEnd = 0
            binding.textView3.text = mLinkName
        }
    }

    /**
     * textView6 dismisses before advancing, while textView3 and textView2 only notify the
     * callback.
     */
    override fun onClick(v: View) {
        when(v) {
            binding.textView3 -> {
                dialogCallback()?.onDetailClick()
            }
            binding.textView6 -> {
                dismiss()
                dialogCallback()?.onNext()
            }
            binding.textView2 -> {
                dialogCallback()?.onDontShowAgain()
            }
        }
    }

}
