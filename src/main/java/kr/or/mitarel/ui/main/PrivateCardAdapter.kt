/*
 * Supplies the two pages of the main card pager: position 0 is the health card and position 1 is
 * the certificate card. Both pages inflate the same layout and show one of its two sections while
 * hiding the other. Tapping a card asks the view model to open its tab. The user's name from
 * viewModel.loginUser is styled in the card text and built into a spoken description. The health
 * card's icon is kept in profileImg so that reloadPriProfile can refresh the photo later.
 */
package kr.or.mitarel.ui.main

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import kr.or.mitarel.R
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.MainViewModel

class PrivateCardAdapter(
    private val context: Context,
    private val viewModel: MainViewModel
) : RecyclerView.Adapter<PrivateCardAdapter.PagerViewHolder>() {

    /**
     * These values equal the adapter positions that bindCard switches on.
     */
    companion object {
        const val HEALTH = 0
        const val CERT = 1

    }

    inner class PagerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.layout_pager_private_main, parent, false
        )
    ) {
        val healthLayout: LinearLayout = itemView.findViewById(R.id.card_health_layout)
        val healthIcon: AppCompatImageView = itemView.findViewById(R.id.card_health_icon)
        val healthName: TextView = itemView.findViewById(R.id.card_health_name)

        val certLayout: LinearLayout = itemView.findViewById(R.id.card_cert_layout)
        val certName: TextView = itemView.findViewById(R.id.card_cert_name)
    }

    private fun bindCard(holder: PagerViewHolder, pos: Int) {
        // There is no else branch, so any other position binds nothing; getItemCount limits
        // positions to 0 and 1.
        when (pos) {
            HEALTH -> bindHealthCard(holder)
            CERT -> bindCertCard(holder)
        }
    }

    private fun bindHealthCard(holder: PagerViewHolder) {
        holder.healthLayout.visibility = View.VISIBLE
        holder.certLayout.visibility = View.GONE
        holder.healthLayout.setOnClickListener {
            viewModel.onClickTab(MainViewModel.Tab.PRI_INFO)
        }
        // Holds the most recently bound health icon, which is replaced on each rebind. It must be
        // set before reloadPriProfile, which only draws into profileImg.
        profileImg = holder.healthIcon
        reloadPriProfile()
        val name = viewModel.loginUser.name
        val allName = context.getString(R.string.main_card0_name, name)
        // Passes the full sentence and the name to Utils.textStyle together with bold, the colour
        // #FFFFFF and size 22.
        Utils.textStyle(holder.healthName, allName, name, Typeface.BOLD, "#FFFFFF", 22, false)
        // The accessibility description is built from title, greeting, name, info and the button
        // label, joined with ". ", " " and ".".
        val all = context.getString(R.string.main_card0_title) + ". " +
                context.getString(R.string.main_card0_hello) + " " +
                allName + "." + context.getString(R.string.main_card0_info) + " " +
                context.getString(R.string.access_button)
                holder.healthLayout.contentDescription = all
    }

    private fun bindCertCard(holder: PagerViewHolder) {
        holder.healthLayout.visibility = View.GONE
        holder.certLayout.visibility = View.VISIBLE
        holder.certLayout.setOnClickListener {
            viewModel.onClickTab(MainViewModel.Tab.PRI_QR)
        }
        val name = viewModel.loginUser.name
        val allName = context.getString(R.string.main_card1_name, name)
        Utils.textStyle(holder.certName, allName, name, Typeface.BOLD, "#FFFFFF", 22, false)

        var all = context.getString(R.string.main_card1_top) + " " +
                context.getString(R.string.main_card1_title) + "." +
                allName + "." + context.getString(R.string.main_card1_info0) + " " +
                context.getString(R.string.main_card1_info1) + context.getString(R.string.access_button)
        holder.certLayout.contentDescription = all

    }
    override fun getItemCount(): Int {
        // Fixed at two pages, matching HEALTH and CERT.
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        return PagerViewHolder(parent)
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        bindCard(holder, position)
    }

    /**
     * Stays null until the health card is bound, and until then the ?. calls in reloadPriProfile
     * do nothing.
     */
    var profileImg: AppCompatImageView? = null

    fun reloadPriProfile() {
        try {
            // Uses the stored profile bitmap when there is one and the default drawable otherwise.
            // Any exception is only logged, and the icon keeps its previous image.
            Utils.getProfileBitmap(context)?.let {
                profileImg?.setImageBitmap(it)
            } ?: run {
                profileImg?.setImageResource(R.drawable.ic_user_default_main_bg)
            }
        } catch (e: Exception) {
            QLogs.d("[loadImgData] FAIL")
        }
    }

}
