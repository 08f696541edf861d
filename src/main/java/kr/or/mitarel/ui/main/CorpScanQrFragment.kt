/*
 * Runs a continuous QR scanner in a fragment and pauses or resumes its CaptureManager around each
 * decode. Each scan goes either to a UDP send or to a check in the view model. The view model
 * answers through qrUserInfo and qrToastMessage, which this fragment observes to show an error
 * line, a result dialog or a toast. setupCamera must create capManager before the lifecycle
 * callbacks that use it run. Paused scanning restarts through resumeScanningAfterDelay one second
 * later, and only while the fragment is resumed.
 */
package kr.or.mitarel.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.camera.CameraSettings
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentCorpScanQrBinding
import kr.or.mitarel.dialogs.QrLoadInfoDialog
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.MainViewModel

class CorpScanQrFragment : BaseFragment<FragmentCorpScanQrBinding>(FragmentCorpScanQrBinding::inflate) {

    /**
     * The view model is scoped to the activity, so its state is shared with other fragments of
     * that activity; the factory builds it with a MainRepository made from the activity.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MainViewModel(MainRepository(requireActivity()), requireActivity().application) as T
            }
        })[MainViewModel::class.java]
    }
    lateinit var capManager: CaptureManager
    /**
     * Set by a PC-mode scan and cleared by the delayed task, so further scans are dropped until
     * that task runs.
     */
    var waitQrDelay = false;
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout(savedInstanceState)
    }

    fun initLayout(savedInstanceState: Bundle?){
        setupCamera(savedInstanceState)

        viewModel.qrUserInfo.observe(viewLifecycleOwner) {
            // An fnm of "error" marks a failed check, and bday then carries the message to show
            // and announce; showCameraStatus also pauses the camera and schedules its resume.
            if(it.fnm == "error"){
                showCameraStatus(true, it.bday)

                if (useAccessibility) Utils.sendAccessibilityEvent(requireContext(), it.bday)

            }else if (it.fnm.isNotEmpty()) {
                showCameraStatus(false, "")

                // The scanner stays paused while the dialog is open, and the dismiss listener
                // restarts it.
                capManager.onPause()
                val qrLoadInfoDialog = QrLoadInfoDialog(it).apply {
                    setListener(object : QrLoadInfoDialog.OnDisMissListener {
                        override fun onDisMiss() {
                            capManager.onResume()
                        }
                    })
                }
                qrLoadInfoDialog.show(childFragmentManager, "dialog")
                viewModel.qrLoadClear()
            }
        }

        viewModel.qrToastMessage.observe(viewLifecycleOwner) { msg ->
            if (msg.isNotEmpty()) {
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                viewModel.clearQrToastMsg()
                // The camera was paused by the non-PC branch of onBarcodeScanned, so this resumes
                // it one second after the toast.
                resumeScanningAfterDelay()
            }
        }
        binding.run {
            corpQrCameraLayout.decodeContinuous { onBarcodeScanned(it) }
            corpQrBotCloseBtn.setOnClickListener {
                onCloseClick(it)
            }
            corpQrCameraChange.setOnClickListener {
                onCameraChangeClick(it)
            }
        }


        updateAccessibilityDescription()

    }

    private fun onCloseClick(view: View) {
        viewModel.goMain()
    }

    private fun onCameraChangeClick(view: View) {
        viewModel.switchCamera()
        viewModel.changeCameraPos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // capManager is rebuilt in onViewCreated, so it is released with each view.
        capManager.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        capManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        capManager.onResume()
        // Returning to the screen resets the status line, which clears any error text left from
        // before.
        showCameraStatus(false, "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capManager.onSaveInstanceState(outState)
    }

    // In PC mode the scanned code is relayed over UDP; otherwise it is checked through the view model
    fun onBarcodeScanned(result: BarcodeResult) {
        val usePc = context?.let { SharedUtil(it).loadUsePc() } == true
        if(usePc){

            // The camera keeps decoding in this branch: a scan at 0 ms sends, and scans arriving
            // before the 1000 ms callback return here.
            if(waitQrDelay) return

            waitQrDelay = true
            resumeScanningAfterDelay()
            viewModel.udpSend(result.toString())
        }else{
            // Scanning stays paused until the answer comes back, and the dialog dismissal, the
            // toast or the error path resumes it.
            capManager.onPause()
            viewModel.requestQrChk(result.toString())
        }
    }

    private fun requestAccessibilityFocus() {
        val accessibilityText = binding.corpQrCameraStr
        accessibilityText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,null)
    }

    fun resumeScanningAfterDelay() {
        Handler(Looper.getMainLooper()).postDelayed({
            waitQrDelay = false
            // The check keeps the camera from restarting while the fragment is paused, because
            // onResume restarts it anyway.
            if (isResumed) capManager.onResume()
        }, 1000)
    }

    /**
     * description is shown only when error is true; otherwise the default string and colour are
     * restored.
     */
    fun showCameraStatus(error: Boolean, description: String?){
        if(error){
            binding.corpQrCameraStr.setText(description)
            binding.corpQrCameraStr.setTextColor(ContextCompat.getColor(requireContext(), R.color.login_num_wrong_color))
            capManager.onPause()
            resumeScanningAfterDelay()
        }else{
            val str = getString(R.string.main_corp_qr_change)
            binding.corpQrCameraStr.setText(str)
            binding.corpQrCameraStr.run {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.black_33))
            }
        }
    }

    fun setupCamera(savedInstanceState: Bundle?) {
        val cameraSettings = CameraSettings().apply {
            // The camera id is read only when the view is set up, so a changed qrCameraPos takes
            // effect when this runs again.
            requestedCameraId = viewModel.qrCameraPos
        }
        binding.corpQrCameraLayout.cameraSettings = cameraSettings
        capManager = CaptureManager(activity, binding.corpQrCameraLayout)
        // Restores capture state from the activity intent and the saved bundle before decoding
        // starts.
        capManager.initializeFromIntent(activity?.intent, savedInstanceState)
        capManager.decode()
    }

    fun updateAccessibilityDescription() {
        if(useAccessibility){
            QLogs.d("[accessBtnDescription] pos : ${viewModel.qrCameraPos}")
            // Position 0 gets the main_corp_qr_back description, and every other value gets
            // main_corp_qr_front.
            if (viewModel.qrCameraPos == 0) {
                binding.corpQrCameraChange.contentDescription = getString(R.string.main_corp_qr_back)
            } else {
                binding.corpQrCameraChange.contentDescription = getString(R.string.main_corp_qr_front)
            }
            // Posting delays the focus request until the view has been laid out.
            binding.corpQrCameraStr.run { post { requestAccessibilityFocus() } }
        }
    }

}
