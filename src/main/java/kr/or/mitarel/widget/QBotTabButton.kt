/*
 * Shows one bottom-tab item, an icon and a label inflated from a layout, whose look and
 * accessibility text follow a selected or unselected state. The constructor inflates the layout
 * and binds the two views. initData then sets the tab kind, label, drawables and click handling,
 * and must run before the other methods, because they read lateinit fields that it assigns.
 * checkEnable and checkDisable are the only writers of the selected flag, and they switch the
 * icon, font weight and description together. syncIcon and reloadText reapply the icon and label
 * from the stored state, and a click reports the tab to the listener only while it is unselected.
 */
package kr.or.mitarel.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import kr.or.mitarel.R
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.MainViewModel

class QBotTabButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr){
    /**
     * Callback that receives the tapped button and its tab kind.
     */
    interface OnTabClickListener {
        fun onClick(view: QBotTabButton, tabPos: MainViewModel.Tab)
    }

    init {
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.tab_item_main, this)
        initLayout()
    }

    /**
     * Maps a tab kind to its string resource; PRI_MORE and CORP_MORE share one label, and any
     * other kind gets an empty string.
     */
    private fun getTabLabel(type: MainViewModel.Tab): String {
        return when (type) {
            MainViewModel.Tab.PRI_INFO -> context.getString(R.string.main_pri_tab_0)
            MainViewModel.Tab.CORP_INFO -> context.getString(R.string.main_pri_tab_3)
            MainViewModel.Tab.PRI_QR -> context.getString(R.string.main_pri_tab_1)
            MainViewModel.Tab.CORP_QR -> context.getString(R.string.main_pri_tab_4)
            MainViewModel.Tab.PRI_MORE, MainViewModel.Tab.CORP_MORE -> context.getString(R.string.main_pri_tab_2)
            else -> ""
        }
    }

    private lateinit var btnType: MainViewModel.Tab
    /**
     * Selected flag; clicks never change it, only checkEnable and checkDisable do.
     */
    private var checked = false
    private lateinit var clickListener: OnTabClickListener
    private lateinit var tvName: TextView
    private lateinit var imgIcon: ImageView
    private lateinit var bgNormal: Drawable
    private lateinit var bgChecked: Drawable

    fun checkDisable(){
        checked = false
        imgIcon.setImageDrawable(bgNormal)
        // Resources.getFont exists only from API 26, so older devices keep the layout's font.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            tvName.typeface = resources.getFont(R.font.pretendard_regular)
        }
        // The description is the label, then the button word, then the unselected marker, so
        // screen readers announce the state.
        tvName.contentDescription = tvName.text.toString() + resources.getString(R.string.access_button) + resources.getString(R.string.access_non)
        QLogs.d("[checkDisable] $btnType :: $checked")
    }

    fun checkEnable(){
        checked = true
        imgIcon.setImageDrawable(bgChecked)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            tvName.typeface = resources.getFont(R.font.pretendard_semibold)
        }
        tvName.contentDescription = tvName.text.toString() + resources.getString(R.string.access_button) + resources.getString(R.string.access_sel)
        QLogs.d("[checkEnable] $btnType :: $checked")
    }

    fun initData(type: MainViewModel.Tab, listener: OnTabClickListener){
        // type must be one of the kinds setBgResource maps, because bgNormal is read two lines
        // later.
        btnType = type
        tvName.text = getTabLabel(type)
        setBgResource(type)
        imgIcon.setImageDrawable(bgNormal)
        clickListener = listener

        // item click event
        setOnClickListener { view ->
            QLogs.d("[Tab Click] ${btnType} :: $checked > ${!checked}")
            // Tapping the tab that is already selected does nothing, so the listener only hears
            // about changes of tab.
            if(!checked)
                clickListener.onClick(view as QBotTabButton, btnType)
        }
        // This description carries no state until checkEnable or checkDisable replaces it.
        tvName.contentDescription = getTabLabel(type) + " 버튼"
    }

    fun initLayout() {
        tvName = findViewById(R.id.tab_item_text)
        imgIcon = findViewById(R.id.tab_item_img)
    }

    fun reloadText(){
        // Re-reads the label from the current resources; contentDescription keeps its old text.
        tvName.text = getTabLabel(btnType)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setBgResource(type: MainViewModel.Tab) {
        // Each handled kind gets a normal and a checked drawable; any other kind leaves both
        // fields as they were.
        when (type) {
            MainViewModel.Tab.PRI_INFO -> {
                bgNormal = context.resources.getDrawable(R.drawable.selector_tab_user_info, context.theme)
                bgChecked = context.resources.getDrawable(R.drawable.ic_tab_user_info_f, context.theme)
            }
            MainViewModel.Tab.PRI_QR -> {
                bgNormal = context.resources.getDrawable(R.drawable.ic_tab_user_qr_n, context.theme)
                bgChecked = context.resources.getDrawable(R.drawable.ic_tab_user_qr_f, context.theme)
            }
            MainViewModel.Tab.PRI_MORE, MainViewModel.Tab.CORP_MORE -> {
                bgNormal = context.resources.getDrawable(R.drawable.selector_tab_more, context.theme)
                bgChecked = context.resources.getDrawable(R.drawable.ic_tab_more_f, context.theme)
            }
            MainViewModel.Tab.CORP_INFO -> {
                bgNormal = context.resources.getDrawable(R.drawable.selector_tab_corp_info, context.theme)
                bgChecked = context.resources.getDrawable(R.drawable.ic_tab_corp_info_f, context.theme)
            }
            MainViewModel.Tab.CORP_QR -> {
                bgNormal = context.resources.getDrawable(R.drawable.ic_tab_corp_qr_n, context.theme)
                bgChecked = context.resources.getDrawable(R.drawable.ic_tab_corp_qr_f, context.theme)
            }
            else -> {}
        }
    }

    fun syncIcon() {
        QLogs.d("[syncIcon] $btnType :: $checked")
        // Picks the icon from the stored flag without touching font or description.
        val bg = if(checked) bgChecked else bgNormal
        imgIcon.setImageDrawable(bg)
    }
}
