/*
 * Shows an update notice by comparing a fixed client version string with the server version kept
 * in arguments. onCreateView inflates the binding and runs showVersionNotice, which sets the title
 * and button texts and records whether the update is mandatory. That flag then decides what the OK
 * button does and which Boolean the listener gets when the dialog goes away.
 */
package kr.or.mitarel.dialogs

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogVersionCheckBinding
import kr.or.mitarel.server.dataset.SystemAosVersion

class SystemVersionCheckDialog() : DialogFragment() {
    // 서버 버전: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(versionData: SystemAosVersion) : this() {
        arguments = Bundle().apply { putSerializable("versionData", versionData) }
    }

    private val versionData: SystemAosVersion
        get() = requireArguments().getSerializable("versionData") as SystemAosVersion

    /**
     * Valid only between onCreateView and onDestroyView; getBinding and the !! uses throw a
     * NullPointerException outside that window.
     */
    private var binding: DialogVersionCheckBinding? = null
    /**
     * Kept only in this field, not in arguments, so after the fragment is recreated through the
     * empty constructor it is null and no dismiss result is reported until setListener is called
     * again.
     */
    private var listener: OnDisMissListener? = null
    private var mandatory = false // 필수 업데이트: 확인은 스토어로 보내고, 닫힐 때 false 를 알린다

    interface OnDisMissListener {
        fun disMissListener(check: Boolean)
    }

    fun setListener(selectListener: OnDisMissListener) {
        listener = selectListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogVersionCheckBinding.inflate(inflater, container, false)

        showVersionNotice()

        return binding!!.root
    }

    fun getBinding() = binding!!

    override fun onCreate(_savedInstanceState: Bundle?) {
        super.onCreate(_savedInstanceState)
        // Runs in onCreate because DialogFragment applies the style when it builds its dialog,
        // which happens later.
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme);
    }

    @SuppressLint("SetTextI18n")
    private fun showVersionNotice() {
        val clientVersionArr = "2.8.0".split(".")
        val clientMajVersion = clientVersionArr[0].toInt()
        val clientMinVersion = clientVersionArr[1].toInt()
        val clientPatchVersion = clientVersionArr[2].toInt()
        // Each version string needs at least three dot-separated numeric parts; fewer parts throw
        // IndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
        val serverVersionArr = versionData.version.split(".")
        val serverMajVersion = serverVersionArr[0].toInt()
        val serverMinVersion = serverVersionArr[1].toInt()
        val serverPatchVersion = serverVersionArr[2].toInt()

        // 메이저 버전이 다르거나 마이너 버전 차이가 3 이상이면 필수 업데이트 안내.
        when {
            serverMajVersion != clientMajVersion || (serverMinVersion-clientMinVersion >= 3) -> {
                mandatory = true
                binding!!.dialogLoginNotiTitle.text = "필수 업데이트 안내"
                binding!!.dialogLoginNotiOkBtn.text = "구글플레이스토어로 이동"
            }
            serverMinVersion!=clientMinVersion || (serverPatchVersion-clientPatchVersion>=3) -> {
                binding!!.dialogLoginNotiTitle.text = "업데이트 안내"
                binding!!.dialogLoginNotiContent.text = "업데이트가 존재합니다."
            }
        }

        binding!!.dialogLoginNotiOkBtn.setOnClickListener {
            if (mandatory) startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=kr.or.mitarel&hl=ko")))
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports false after a mandatory update notice, true otherwise.
        listener?.disMissListener(!mandatory)
    }
}
