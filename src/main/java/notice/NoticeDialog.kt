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
import com.bratalia.pocketdols.base.ActBase
import com.bratalia.pocketdols.dialog.DlgMessage
import logging.Logger

class NoticeDialog:DlgMessage(),View.OnClickListener {
    private var mNoticeNo = -1
    private var mLinkName:String? = null
    private var mLinkUrl:String? = null
    private var mWebViewUrl = ""
    private var mContentScale = 2

    /**
     * Each setter also writes to the arguments bundle, so onCreateView can read the values back
     * after the fragment is recreated.
     */
    fun setNoticeNo(no:Int):NoticeDialog
    {
        mNoticeNo = no
        args().putInt("mNoticeNo",mNoticeNo)
        return this
    }

    fun setLink(name:String,url:String):NoticeDialog
    {
        mLinkName = name
        args().putString("mLinkName",mLinkName)
        mLinkUrl = url
        args().putString("mLinkUrl",mLinkUrl)
        return this
    }

    fun setWebViewUrl(url:String):NoticeDialog
    {
        mWebViewUrl = url
        args().putString("mWebViewUrl",mWebViewUrl)
        return this
    }

    fun setContentScale(scale:Int):NoticeDialog
    {
        mContentScale = scale
        args().putInt("mContentScale",mContentScale)
        return this
    }

    // Fits the frame to the web content plus the scaled image, clamped between min and max.
    @Suppress("SameParameterValue")
    private fun onResize(max:Float,min:Float,height:Int)
    {
        val cardWidth = binding.dlgRootCard.layoutParams.width
        var changeHeight = height
        if(imageWidth>0){
            // Scales the image height to the card width, e.g. a 600x400 image in a 300px card adds
            // 200px. When imageWidth is 0 only the web height counts.
            val imgHeight = imageHeight * (cardWidth.toFloat()/imageWidth)
            Logger.debug("DEV0001_TEST_onResize cardWidth[${cardWidth}] imgSize[${imageHeight},${imgHeight}] height[${changeHeight}]")
            changeHeight+=imgHeight.toInt()
        }

        // Example: screen height 2000 gives min 800 and max 1200; a combined 700 becomes 800 and
        // 1500 becomes 1200.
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
        ViewUtils.setSize(binding.dlgFrame,-1,newHeight)
        // The root fades in only here, so the dialog appears once the first size is known.
        ViewUtils.showWithFade(binding.root,true)
    }

    private fun onAction(action:String)
    {
        // Only "close" and "back" end the dialog. onNext runs before dismiss so the next notice is
        // queued. Other actions are ignored.
        if(action=="close" || action=="back"){
            dialogCallback()?.onNext()
            dismiss()
        }
    }

    private fun setupWebView()
    {
        try {
            val screenSize = AppUtils.getScreenSize(requireActivity())
            // Read from the arguments rather than the field; an empty string is used when the key
            // is absent.
            mWebViewUrl = requireArguments().getString("mWebViewUrl")?:""
            val myWebView = WebView(requireActivity())
            Logger.debug("DEV0001_TEST_mWebViewUrl = $mWebViewUrl")
            val lp = LinearLayout.LayoutParams(-1,-1)
            lp.marginStart = ViewUtils.dpToPx(15.0f)
            lp.marginEnd = ViewUtils.dpToPx(15.0f)
            lp.bottomMargin = ViewUtils.dpToPx(15.0f)
            myWebView.layoutParams = lp
            binding.dlgFrame.addView(myWebView,lp)
            // The bounds are 60% and 40% of the screen height, fixed when the view is created.
            val max = screenSize.y*0.6f
            val min = screenSize.y*0.4f
            WebViewController(requireActivity() as ActBase,myWebView
                ,{onResize(max,min,it)}
                ,{onAction(it)}
                ).loadUrl(mWebViewUrl)
        }catch(e: Exception) {
            // Any failure is only logged, and the frame is left without a web view.
            Logger.error(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val retView = super.onCreateView(inflater, container, savedInstanceState)
        ViewUtils.hideView(imgView,true)
        ViewUtils.setTouchEnabled(binding.root)
        binding.dlgContent.setPadding(0,0,0,0)
        binding.dlgContent.setBackgroundColor(Color.WHITE)

        binding.dlgTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        binding.dlgTitle.gravity = Gravity.CENTER_VERTICAL
        binding.dlgTitle.setPadding(ViewUtils.dpToPx(20.0f),ViewUtils.dpToPx(20.0f),0,ViewUtils.dpToPx(20.0f))

        val view = View(requireContext())
        view.setBackgroundColor(Color.parseColor("#E0E0E0"))
        // A 0.4dp divider placed between the title and the frame.
        val lp = ConstraintLayout.LayoutParams(-1, ViewUtils.dpToPx(0.4f))
        lp.marginStart = ViewUtils.dpToPx(20.0f)
        lp.marginEnd = ViewUtils.dpToPx(20.0f)
        lp.topToBottom = binding.dlgTitle.id
        lp.bottomToTop = binding.dlgFrame.id
        view.layoutParams = lp
        binding.dlgContent.addView(view)

        binding.dlgFrame.setPadding(0,0,0,0)
        setupWebView()

        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f)
        messageView.gravity = Gravity.START
        messageView.setPadding(0,0,0,ViewUtils.dpToPx(20.0f))
        binding.dlgConfirm.setButtonColors(requireContext().getColor(R.color.red), requireContext().getColor(R.color.red))
        binding.dlgConfirm.setTextColor(Color.WHITE)
        binding.dlgConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        val lp3 = binding.dlgConfirm.layoutParams as ConstraintLayout.LayoutParams
        lp3.topMargin = 0
        binding.dlgConfirm.visibility = View.VISIBLE

        binding.dlgCancel.setButtonColors(Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"))
        binding.dlgCancel.setTextColor(Color.BLACK)
        binding.dlgCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        val lp2 = binding.dlgCancel.layoutParams as ConstraintLayout.LayoutParams
        lp2.topMargin = 0

        // setLink must have been called before showing; otherwise the !! below throws.
        mLinkName = requireArguments().getString("mLinkName")
        mLinkUrl = requireArguments().getString("mLinkUrl")

        binding.dlgDontShow.visibility = View.VISIBLE
        binding.dlgDontShow.setOnClickListener { onDetailClicked(it) }
        bindLink(mLinkName!!,mLinkUrl!!)
        return retView
    }

    override fun setupWindowSize() {
        // The card takes 96% of the width, and onResize uses that width to scale the image.
        LayoutUtil.instance.setWidthByRatio(requireActivity(), binding.dlgRootCard, 0.96f)
    }

    private fun onDetailClicked(@Suppress("UNUSED_PARAMETER") v:View)
    {
        dialogCallback()?.onDontShowAgain()
    }

    private fun onLinkUrlClicked(@Suppress("UNUSED_PARAMETER") v:View)
    {
        dialogCallback()?.onLinkClick(mLinkUrl)
    }

    /**
     * With a non-empty URL, confirm opens the link under the confirm text. Otherwise confirm shows
     * the link name and cancel loses its end margin.
     */
    fun bindLink(name:String, url:String)
    {
        mLinkUrl = url
        args().putString("mLinkUrl",mLinkUrl)
        mLinkName = name
        args().putString("mLinkName",mLinkName)
        if(!TextUtils.isEmpty(mLinkUrl)){
            binding.dlgConfirm.setOnClickListener { onLinkUrlClicked(it) }
            binding.dlgConfirm.text = confirmText
        }else{
            val lp2 = binding.dlgCancel.layoutParams as ConstraintLayout.LayoutParams
            lp2.marginEnd = 0
            binding.dlgConfirm.text = mLinkName
        }
    }

    override fun onClick(v: View) {
        when(v) {
            binding.dlgConfirm -> {
                dialogCallback()?.onDetailClick()
            }
            binding.dlgCancel -> {
                // Dismiss comes first, then onNext, which may show the next notice's dialog.
                dismiss()
                dialogCallback()?.onNext()
            }
            binding.dlgDontShow -> {
                dialogCallback()?.onDontShowAgain()
            }
        }
    }

}
