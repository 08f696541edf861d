/*
 * A button whose blueStyle flag picks between the default look and a grey background with dark
 * text. The flag is read from the QButton XML attribute, and the button always gets the semibold
 * font. Setting blueStyle runs the swappable onEvent or offEvent hook with the button itself.
 */
package kr.or.mitarel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import kr.or.mitarel.R

class QButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : AppCompatButton(context, attrs, style), View.OnClickListener {
    // runs onEvent or offEvent whenever the style is set
    var blueStyle = true
        set(value) {
            field = value
            if(value) onEvent(this) else offEvent(this)
        }
    var onEvent: (AppCompatButton?) -> Unit = QButtonOnEvent
    var offEvent: (AppCompatButton?) -> Unit = QButtonOffEvent

    init {
        context.obtainStyledAttributes(attrs, R.styleable.QButton).apply {
            // Assigning through the setter already runs onEvent or offEvent once during
            // construction. Both hooks are initialised above this block, so they are set when it
            // runs.
            blueStyle = getBoolean(0, true)
            // index 0 : blueStyle
            if(!blueStyle){
                background = AppCompatResources.getDrawable(context, R.drawable.bg_button_grey)
                setTextColor(ContextCompat.getColor(context, R.color.black_55))
            }
        }
        typeface = ResourcesCompat.getFont(context, R.font.pretendard_semibold)
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {

    }
}
