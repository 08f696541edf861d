/*
 * Provides a settings-style row whose trailing widget (arrow, text or switch) is chosen by a style
 * attribute read once in the constructor. initData shows the matching widget, stores the id and
 * listener, and sets the tap behavior. Switch-style rows toggle the switch on tap instead of
 * notifying directly. The listener is reached only through the change listener that initSwitchData
 * attaches, so initData and then initSwitchData must both be called for switch taps to be
 * reported.
 */
package kr.or.mitarel.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import kr.or.mitarel.R
import kr.or.mitarel.utils.QLogs

class QMoreItemLayout : RelativeLayout {
    private var moreId = 0
    private var itemStyle = ""
    private lateinit var clickListener  : OnMoreItemListener
    private lateinit var moreTitle : QTextView
    private lateinit var moreRightText : TextView
    private lateinit var moreRightImg : AppCompatImageView
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private lateinit var moreRightSwitch : Switch

    companion object{
        const val ARROW= "arrow"
        const val SWITCH= "switch"
        const val TEXT= "text"

    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet,0)
    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context,attributeSet,defStyleAttr){

        // 해당 View가 클릭이 가능하도록 함 (클릭시 이벤트를 주기 위해)
        this.setClickable(true)

        val typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.QMoreItem)
        // A missing attribute becomes an empty string, which matches none of the three constants,
        // so initData changes no widget visibility.
        itemStyle = typedArray.getString(0)?: ""
        QLogs.d("itemStyle init : $itemStyle")

        typedArray.recycle()

        LayoutInflater.from(context).inflate(R.layout.layout_more_list_item,this)
        initLayout()
    }

    fun initData(id:Int, title:String?, listener: OnMoreItemListener){

        when(itemStyle) {
            ARROW -> moreRightImg.visibility = View.VISIBLE
            TEXT -> moreRightText.visibility = View.VISIBLE
            SWITCH -> moreRightSwitch.visibility = View.VISIBLE
        }

        moreId = id
        moreTitle.text = title
        clickListener = listener

        // 리스너를 등록해서, 해당 View 클릭시, 동작(onClick) 정의
        setOnClickListener {
            // The toggle reaches clickListener only if initSwitchData has already attached its
            // change listener.
            if (itemStyle == SWITCH) {
                moreRightSwitch.isChecked = !moreRightSwitch.isChecked
            } else {
                clickListener.onClick(moreId)
            }
        }
        if(itemStyle == ARROW) {
            // An arrow row is announced as its title followed by the button suffix.
            moreTitle.contentDescription = moreTitle.text.toString() + context.getString(R.string.access_button)
        } else if(itemStyle == SWITCH) {
            moreRightSwitch.contentDescription = title
        }
    }

    fun initLayout(){
        moreTitle = findViewById(R.id.more_item_text)
        moreRightText = findViewById(R.id.more_item_right_text)
        moreRightImg = findViewById(R.id.more_item_right_arrow)
        moreRightSwitch = findViewById(R.id.more_item_right_switch)
    }

    /**
     * switch data 셋팅

     */
    fun initSwitchData(check:Boolean){
        // The checked state is set before the listener is attached, so restoring the initial value
        // does not notify.
        moreRightSwitch.isChecked = check

        // From here on, every change of the checked state calls the listener with moreId,
        // including changes made by code.
        moreRightSwitch.setOnCheckedChangeListener { compoundButton, b -> clickListener.onClick(moreId) }
    }

    /**
     * switch data 셋팅

     */
    fun setSwitchData(isOn:Boolean) {
        // After initSwitchData, a value that differs from the current one also triggers the
        // listener.
        moreRightSwitch.isChecked = isOn
    }

    val switchData:Boolean
        get() = moreRightSwitch.isChecked

    /**
     * text data 셋팅

     */
    fun setRightText(str:String){
        moreRightText.text = str
    }

    /**
     * Text Size 변경
     */
    fun setTitleSize22(){
        moreTitle.setTextAppearance(R.style.Text22_black)
    }

    interface OnMoreItemListener{
        fun onClick(moreId:Int)
    }
}
