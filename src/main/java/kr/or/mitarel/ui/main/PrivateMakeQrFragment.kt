/*
 * Shows a key from MainViewModel as both a QR code and a CODE_128 barcode. requestQr empties
 * makeQrString and asks for a new key. Each emission of makeQrString is drawn by showQr, and
 * qrTimeCount shows the countdown and wipes the images at zero. onDestroyView stops the timer and
 * clears the temporary QR user, so requesting a new key is the only way to show a code again.
 */
package kr.or.mitarel.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentPrivateMakeQrBinding
import kr.or.mitarel.dialogs.QrNotiInfoDialog
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.MainViewModel

/**
 * 개인 QR 탭: 서버가 준 세션키 (ssKey) 를 QR 과 바코드로 보여 주고 30초 뒤 만료, 새로고침으로 다시 발급.
 */
class PrivateMakeQrFragment : BaseFragment<FragmentPrivateMakeQrBinding>(FragmentPrivateMakeQrBinding::inflate) {

    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MainViewModel(MainRepository(requireActivity()), requireActivity().application) as T
            }
        })[MainViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The name comes from the temporary QR user, which onDestroyView clears.
        binding.qrCardUserName.text = viewModel.getTempQrUser().name
        binding.qrCardBackBtn.setOnClickListener { viewModel.goMain() }
        binding.qrCardImgReload.setOnClickListener { requestQr() }
        binding.qrCardInfoLayout.setOnClickListener {
            QrNotiInfoDialog().show(childFragmentManager, "dialog")
        }

        // The empty value set by requestQr also arrives here and clears the images until the new
        // key comes.
        viewModel.makeQrString.observe(viewLifecycleOwner) { showQr(it) }
        viewModel.qrTimeCount.observe(viewLifecycleOwner) { count ->
            binding.qrCardTimeCount.text = count.toString()
            // At zero or below the images are wiped, but makeQrString keeps the old key until
            // requestQr replaces it.
            if (count <= 0) showQr("")
        }
        requestQr()
    }

    private fun requestQr() {
        // 이전 키는 만료되었으므로 새 키가 올 때까지 비워 둠
        viewModel.makeQrString.value = ""
        viewModel.requestQrString()
    }

    /** 빈 문자열이면 (발급 전 / 만료) 이미지를 지우고 만료 안내 */
    private fun showQr(code: String) {
        if (code.isEmpty()) {
            binding.qrCardImgQrcode.setImageDrawable(null)
            binding.qrCardImgBarcode.setImageDrawable(null)
            binding.qrCardTimeText.text = getText(R.string.main_pri_qr_info_end)
            return
        }
        try {
            val encoder = BarcodeEncoder()
            // Sizes are bitmap pixels: 400 × 400 for the QR code and 600 × 150 for the barcode.
            binding.qrCardImgQrcode.setImageBitmap(encoder.encodeBitmap(code, BarcodeFormat.QR_CODE, 400, 400))
            binding.qrCardImgBarcode.setImageBitmap(encoder.encodeBitmap(code, BarcodeFormat.CODE_128, 600, 150))
            binding.qrCardTimeText.text = getText(R.string.main_pri_qr_time_title)
        } catch (e: Exception) {
            QLogs.d("[makeQr] FAIL ${e.message}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopped with the view, so the countdown does not go on with no screen to show it.
        viewModel.qrTimerStop()
        viewModel.clearTempQrUser()
    }
}
