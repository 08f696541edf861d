/*
 * Provides a clickable list row with a label, a checkbox and a trailing radio icon, whose child
 * views are inflated and bound in the constructor. The caller must then call initData, which sets
 * the label, stores the row position and registers the click handler that reports that position to
 * the listener. The check property drives the selected look and rebuilds the spoken description
 * from the label, so it shows the label only once initData has run.
 */
package kr.or.mitarel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import kr.or.mitarel.R

class QCertItemLayout : RelativeLayout {
    /**
     * Set only by initData; the click handler reads it at click time and passes it back so the
     * caller knows which row was tapped.
     */
    var pos = 0
        private set
    private lateinit var clickListener: OnCertItemListener

  // 아이템 명
  private lateinit var tvName:TextView
  // 아이템 클릭 이미지
   private lateinit var imgCheck: AppCompatCheckBox
    // 아이템 선택 표시 이미지
    private lateinit var imgEndCheck: AppCompatImageView

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context,attributeSet,0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context,attributeSet,defStyleAttr) {

        // 해당 View가 클릭이 가능하도록 함 (클릭시 이벤트를 주기 위해)
        this.setClickable(true)
         // Inflating with this as the parent attaches the children to this view, which
         // initLayout's findViewById calls rely on, so it must run first.
         LayoutInflater.from(context).inflate(R.layout.layout_cret_list_item,this)
         initLayout()
    }

    fun initData(pos : Int, checkBg :Int, textId : Int, listener:OnCertItemListener){
        this.pos = pos
        // textId is a string resource used both for the visible label and for the checkbox's
        // description.
        tvName.text = context.getText(textId)

        imgCheck.setBackgroundResource(checkBg)
        imgCheck.contentDescription = context.getText(textId)

        clickListener = listener

        // 리스너를 등록해서, 해당 View 클릭시, 동작(onClick) 정의
        setOnClickListener { view -> clickListener.onClick(this.pos) }

        // Builds the same unselected description as the false branch of check, so a row is
        // announced as not selected until check is set.
        val sb = StringBuilder()
        sb.append(context.getString(R.string.access_non_first))
        sb.append(tvName.text)
        sb.append(context.getString(R.string.access_radio))
        tvName.contentDescription = sb.toString()
    }

    fun initLayout(){
        tvName = findViewById(R.id.cret_item_text)
        imgCheck = findViewById(R.id.cret_item_check)
        // The checkbox and end image are made non-clickable so taps are handled by the row's own
        // listener instead.
        imgCheck.isClickable = false
        imgEndCheck = findViewById(R.id.cret_item_check_img)
        imgEndCheck.isClickable = false
    }

    /**
     * The getter reads the checkbox state; the setter also updates the label color, the radio icon
     * and the description. For example, true gives black_11, ic_radio_check and the
     * access_sel_first prefix.
     */
    var check:Boolean
        set(check){

            imgCheck.isChecked = check
            val sb = StringBuilder()
            if(check) {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.black_11))
                imgEndCheck.setBackgroundResource(R.drawable.ic_radio_check)
                sb.append(context.getString(R.string.access_sel_first))
            }
            else {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.black_66))
                imgEndCheck.setBackgroundResource(R.drawable.ic_radio_uncheck)
                sb.append(context.getString(R.string.access_non_first))
            }

            sb.append(tvName.text)
            sb.append(context.getString(R.string.access_radio))
            tvName.contentDescription = sb.toString()
        }
        get()= imgCheck.isChecked


    interface OnCertItemListener{
        fun onClick(pos:Int)
    }
}
