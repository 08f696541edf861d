/*
 * Provides a text view that raises its size to an app-wide minimum text size when that minimum is
 * larger than the default size given in its style attribute. The check runs once, in the
 * constructor, after the attribute is read.
 */
package kr.or.mitarel.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import kr.or.mitarel.R
import kr.or.mitarel.base.App
import kr.or.mitarel.utils.QLogs

class QTextView : AppCompatTextView{
    /**
     * Holds the attribute value as text; applyMinTextSize parses it as an integer.
     */
    var defaultSize = "0"

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context,attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr){
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.QTextView)
        defaultSize = typedArray.getString(0)?:"0"
        typedArray.recycle()

        applyMinTextSize()
    }

    private fun applyMinTextSize(){
        try{
            // 0.9 scale down// 설정된 최소 text size가 view의 default text size보다 클 경우, view text size 수정
            if(App.INSTANCE.minText!= 0f){

                // Example: defaultSize "20" and minText 24 give 18 and 21.6 dp, or 36 and 43.2 px
                // at density 2. The minimum wins, and the text is set to 43.2 / 2 = 21.6 dp. Both
                // sides are scaled by 0.9, so this equals comparing minText with defaultSize.
                val viewDefaultSize = 0.9 * defaultSize.toInt()
                val viewDefaultSizeApply = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,viewDefaultSize.toFloat(), resources.displayMetrics)

                val viewMinTextSize = 0.9 * App.INSTANCE.minText
                val viewMinTextSizeApply = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,viewMinTextSize.toFloat(), resources.displayMetrics)

                if(viewMinTextSizeApply > viewDefaultSizeApply) { // 최소 size가 default size보다 클 경우에만 수정
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, pxToDp(viewMinTextSizeApply))
                }
            }
        } catch (e:Exception){
            QLogs.d("[not support Size ]")
        }
    }

    /**
     * Reverses the dp-to-px conversion by dividing by the screen density.
     */
    private fun pxToDp(px:Float) : Float{
        val density: Float = resources.displayMetrics.density

        return px / density
    }
}
