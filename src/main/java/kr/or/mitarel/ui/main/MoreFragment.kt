/*
 * Builds a settings screen from a list of QMoreItemLayout rows, a text-size seek bar and a profile
 * image, all backed by a MainViewModel shared with the host activity. initMoreItems fills the rows
 * from Const.MoreData. moreItemListener routes each row click by the row's number: it opens
 * full-screen pages through the view model, switches the PC connection or starts biometric
 * registration. Switch preferences and the text size are persisted through SharedUtil. A picked
 * gallery image is decoded, rotated, shown and written to the cache, and then the view model is
 * told to reload the profile image.
 */
package kr.or.mitarel.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.soltato.dsdid.android.bio.PriKeyBiometricInfoException
import com.soltato.dsdid.android.bio.PriKeyBiometricInfoResult
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kr.or.mitarel.Const
import kr.or.mitarel.LoginActivity
import kr.or.mitarel.R
import kr.or.mitarel.base.App
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentMoreBinding
import kr.or.mitarel.dialogs.CommonDialog
import kr.or.mitarel.dialogs.LoginFingerNotUseFragment
import kr.or.mitarel.dialogs.LoginFingerRegResultFragment
import kr.or.mitarel.magic.DidDoc
import kr.or.mitarel.magic.PriKeyBio
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.MainViewModel
import kr.or.mitarel.widget.QMoreItemLayout

class MoreFragment : BaseFragment<FragmentMoreBinding>(MoreBindingInflater) {

    /**
     * Creates the view model on first access, scoped to the host activity, so fragments of that
     * activity share one MainViewModel; the factory ignores modelClass and always builds a
     * MainViewModel backed by a MainRepository.
     */
    private val viewModelLazy = lazy {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return MainViewModel(MainRepository(requireActivity()), requireActivity().application) as T
            }
        }
        val viewModel = ViewModelProvider(requireActivity(), factory)[MainViewModel::class.java]
        viewModel
    }
    private val viewModel: MainViewModel by viewModelLazy

    /**
     * Enum constants in declaration order; initMoreItems pairs each one with the layout at the
     * same position in moreItemLayouts.
     */
    private val moreDataValues = Const.MoreData.values()

    /**
     * Lazy because binding exists only after the view is inflated. Rows are looked up with
     * MoreData.no as the index, so this order has to match the enum; for example, MORE_BIO.no has
     * to be 1 to reach moreItemBiometric.
     */
    private val moreItemLayoutsLazy = lazy {
        arrayListOf(
            binding.moreItemChangePass,
            binding.moreItemBiometric,
            binding.moreItemPc,
            binding.moreItemCertCenter,
            binding.moreItemChangeLanguage,
            binding.moreItemNotice,
            binding.moreItemQna,
            binding.moreItemTerms,
            binding.moreItemVersion,
            binding.moreItemReset,
        )
    }

    /**
     * Handles every row click and logs the id afterwards. Rows that depend on the user's
     * credential data check DidDoc.haveVcData first and show a CommonDialog instead when it is
     * missing.
     */
    private val moreItemListener = object : QMoreItemLayout.OnMoreItemListener {
        override fun onClick(moreId: Int) {
            when (moreId) {
                Const.MoreData.MORE_PASS.no -> {
                    if (DidDoc(requireContext()).haveVcData()) {
                        viewModel.showFull(true, MainViewModel.Full.CHANGE_NUMBER_PASS)
                    } else {
                        CommonDialog(CommonDialog.DialogOption.MORE_PASS_CHANGE).show(requireActivity().supportFragmentManager, "dialog")
                    }
                }
                Const.MoreData.MORE_BIO.no -> {
                    if (DidDoc(requireContext()).haveVcData()) {
                        // The switch's current state decides the action: on starts the biometric
                        // flow, and off only clears the saved preference.
                        if (moreItemLayouts[Const.MoreData.MORE_BIO.no].switchData) {
                            toggleBio()
                        } else {
                            context?.let { c ->
                                SharedUtil(c).saveUseBio(false)
                            }
                        }
                    } else {
                        // Without credential data the switch is forced back off, so it does not
                        // show a setting that was never applied.
                        moreItemLayouts[Const.MoreData.MORE_BIO.no].setSwitchData(false)
                        CommonDialog(CommonDialog.DialogOption.MORE_BIO_CHANGE).show(requireActivity().supportFragmentManager, "dialog")
                    }
                }
                Const.MoreData.MORE_PC.no -> {
                    // The connection and the saved preference both follow the switch, and
                    // initMoreItems uses the saved value to restore the switch next time.
                    if (moreItemLayouts[Const.MoreData.MORE_PC.no].switchData) {
                        viewModel.udpConnect()
                        context?.let { context ->
                            SharedUtil(context).saveUsePc(true)
                        }
                    } else {
                        viewModel.udpDisConnect()
                        context?.let { context ->
                            SharedUtil(context).saveUsePc(false)
                        }
                    }
                }
                Const.MoreData.MORE_CERT.no -> {
                    // If credential data is present, only a toast is shown. Otherwise
                    // LoginActivity starts with the REMAKE_CERT extra, and this activity finishes
                    // so Back does not return to it.
                    if (DidDoc(requireContext()).haveVcData()) {
                        Toast.makeText(requireContext(), getString(R.string.more_item_cert_toast), Toast.LENGTH_SHORT).show()
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java).apply {
                            putExtra("REMAKE_CERT", "REMAKE")
                        })
                        requireActivity().finish()
                    }
                }
                Const.MoreData.MORE_LAN.no -> {
                    viewModel.showFull(true, MainViewModel.Full.SELECT_LANGUAGE)
                }
                Const.MoreData.MORE_NOTICE.no -> {
                    viewModel.showFull(true, MainViewModel.Full.NOTICE)
                }
                Const.MoreData.MORE_QNA.no -> {
                    viewModel.showFull(true, MainViewModel.Full.FAQ)
                }
                Const.MoreData.MORE_TERMS.no -> {
                    viewModel.showFull(true, MainViewModel.Full.TERMS)
                }
                Const.MoreData.MORE_VERSION.no -> {
                }
                Const.MoreData.MORE_RESET.no -> {
                    viewModel.showFull(true, MainViewModel.Full.RESET_ALL)
                }
            }
            QLogs.d("[more Click] $moreId")
        }
    }
    
    private val moreItemLayouts by moreItemLayoutsLazy

    /**
     * Click handlers take a View argument so setupViews can pass them as method references.
     */
    fun onBackButtonClick(view: View) {
        viewModel.goMain()
    }

    fun onUserInfoClick(view: View) {
        viewModel.showFull(true, MainViewModel.Full.USER_INFO)
    }

    fun onProfileImageClick(view: View) {
        launchImagePicker()
    }
    
    //////////////////////////////////////////////////////
    // Gallery image get

    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onImagePicked(result)
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick keeps the current image. A failure while
     * opening, decoding or rotating is caught and only logged.
     */
    private fun onImagePicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val resolver = requireActivity().contentResolver
            try {
                val fileUri = result?.data?.data
                fileUri?.let { uri ->
                    val opts = BitmapFactory.Options()
                    // Decodes at a quarter of the width and height, so a 4000×3000 photo becomes a
                    // 1000×750 bitmap, which is enough for a small avatar.
                    opts.inSampleSize = 4
                    val input: InputStream? = resolver?.openInputStream(uri)
                    // use closes the stream after decoding; decodeStream can return null for
                    // unreadable data, and the let below skips saving in that case.
                    var bitmap = input.use { BitmapFactory.decodeStream(it, null, opts) }
                    // Rotates by the angle Utils.getOrientationOfImage reports for this uri.
                    bitmap = Utils.getRotatedBitmap(bitmap, Utils.getOrientationOfImage(uri, resolver).toFloat())
                    binding.moreProfileImg.setImageBitmap(bitmap)
                    // Clears Utils' cached profile bitmap before the new image is written to the
                    // cache file.
                    bitmap?.let { bitmap ->
                        Utils.clearProfileBitmap()
                        saveProfileImage(bitmap)
                    }
                    // Notifies observers of profileImgReload that the profile image changed; this
                    // is set even when decoding produced null.
                    viewModel.profileImgReload.value = true
                }
            } catch (e: Exception) {
                QLogs.d("[loadImgData] fileUri FAIL")
            }
        }
    }

    /**
     * Writes the bitmap as PNG to the file profileImg in cacheDir. createNewFile only creates the
     * file if it is missing, and FileOutputStream truncates earlier contents, so the file holds
     * only the latest image. PNG is lossless, so the quality value 100 has no effect. Errors are
     * only logged.
     */
    fun saveProfileImage(bitmap: Bitmap) {
        val imageFile = File(requireActivity().cacheDir, "profileImg")
        try {
            imageFile.createNewFile()
            val stream = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.close()
        } catch (e: Exception) {
            QLogs.d("[loadImgData] saveBitmapToJpeg FAIL")
        }
    }

    /**
     * Wires the click handlers, the text-size seek bar, row visibility by user type and the toast
     * observer; onViewCreated calls it before initMoreItems.
     */
    private fun setupViews() {
        binding.moreProfileImg.clipToOutline = true
        binding.moreProfileImg.setOnClickListener(this::onProfileImageClick)
        binding.moreBackBtn.setOnClickListener(this::onBackButtonClick)
        binding.moreUserInfo.setOnClickListener(this::onUserInfoClick)

        binding.moreItemSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, postion: Int, fromUser: Boolean) {
                QLogs.d("[seek Bar] postion : $postion")
                // Only user drags are saved. The setProgress call below reports fromUser as false,
                // so restoring the saved size does not write it again.
                if (fromUser) {
                    // Converts the seek position to a dp text size, applies it app-wide through
                    // App.INSTANCE.minText and persists it through the view model.
                    Utils.seekToDp(postion).let { dpSize ->
                        App.INSTANCE.minText = dpSize.toFloat()
                        viewModel.saveTextSize(dpSize)
                    }
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Settings reload once when the drag ends, not on every progress step.
                QLogs.d("[seek Bar] onStopTrackingTouch")
                viewModel.reloadMoreSettings()
            }
        })
        // Falls back to index 1 when the fragment has no context.
        val textSizeIndex = context?.let { SharedUtil(it).loadTextSize() } ?: 1
        val progress = Utils.dpToSeek(textSizeIndex)
        binding.moreItemSeekbar.setProgress(progress)
        // textIndex = seek Bar

        if (viewModel.userType == Const.MODE.USER_CORP) {
            // Corporate users see only the PC and version rows, with larger titles, and no
            // text-size control; their displayed name comes from corpInfo and is left empty while
            // that value is null.
            moreItemLayouts.forEachIndexed { index, moreItemLayout ->
                if (index == Const.MoreData.MORE_PC.no || index == Const.MoreData.MORE_VERSION.no) {
                    moreItemLayout.setTitleSize22()
                } else {
                    moreItemLayout.visibility = View.GONE
                }
            }
            binding.moreItemSeekLayout.visibility = View.GONE
            binding.moreItemLineSeek.visibility = View.GONE
            binding.moreProfileName.text = viewModel.corpInfo.value?.yoyangNm
        } else {
            // All other users see every row except the PC connection.
            moreItemLayouts.forEachIndexed { index, view ->
                if (index == Const.MoreData.MORE_PC.no) {
                    view.visibility = View.GONE
                }
            }
            binding.moreProfileName.text = viewModel.loginUser.name
        }

        // Empty messages are ignored. Clearing the message after showing it stops LiveData from
        // showing the same toast again when an observer is re-attached and receives the current
        // value.
        viewModel.toastMessage.observe(viewLifecycleOwner) { msg ->
            if (msg.length > 0) {
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                viewModel.clearToastMsg()
            }
        }
    }

    
    /**
     * Shows the stored profile image if Utils.getProfileBitmap returns one; otherwise the layout's
     * default image stays, and errors are only logged.
     */
    private fun loadProfileImage() {
        try {
            val bitmap = Utils.getProfileBitmap(requireContext())
            bitmap?.let { bit ->
                binding.moreProfileImg.setImageBitmap(bit)
            }
        } catch (e: Exception) {
            QLogs.d("[loadImgData] FAIL")
        }
    }

    // 기본으로 제공하는 갤러리 앱을 실행하여 이미지를 가져온다.
    fun launchImagePicker() {
        // ACTION_PICK with the image directory type opens a gallery picker, and the chosen image
        // arrives in onImagePicked.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "vnd.android.cursor.dir/image"
        imagePickerLauncher.launch(intent)
    }

    /**
     * Receives the outcome of regPriKeyBio, which toggleBio starts. Both failure paths turn the
     * biometric switch back off and toast the reason. Success saves the preference, turns the
     * switch on and shows a result dialog that its button dismisses.
     */
    val bioListener = object : PriKeyBio.BioListener {
        override fun onException(type: PriKeyBio.Error, e: PriKeyBiometricInfoException) {
            QLogs.d("[Bio onFailed][$type] code : ${e.errorCode}, message : ${e.message}")
            moreItemLayouts[Const.MoreData.MORE_BIO.no].setSwitchData(false)
            Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
        }

        override fun onFailed(result: PriKeyBiometricInfoResult) {
            QLogs.d("[Bio onFailed] code : ${result.errorCode}, message : ${result.errorMessage}")
            moreItemLayouts[Const.MoreData.MORE_BIO.no].setSwitchData(false)
            Toast.makeText(requireContext(), result.errorMessage , Toast.LENGTH_SHORT).show()
        }
        override fun onSucceeded(result: PriKeyBiometricInfoResult) {
            SharedUtil(requireContext()).saveUseBio(true)
            moreItemLayouts[Const.MoreData.MORE_BIO.no].setSwitchData(true)
            val fragment = LoginFingerRegResultFragment()
            fragment.setListener(object : LoginFingerRegResultFragment.OnClickBtnListener {
                override fun onClickBtn() {
                    fragment.dismiss()
                }
            })
            fragment.show(childFragmentManager, "dialog")
        }
    }

    
    /**
     * Runs when the biometric switch is turned on. If the device check fails, it resets the switch
     * and shows a dialog. If biometrics are already registered, it only saves the preference.
     * Otherwise it starts registration, and the result comes back through bioListener.
     */
    fun toggleBio() {
        val bio = PriKeyBio(requireContext())
        bio.init(bioListener)
        if (bio.isCheckDevice()) {
            if (bio.isUserRegBio()) {
                context?.let { context ->
                    SharedUtil(context).saveUseBio(true)
                }
            } else {
                bio.regPriKeyBio()
            }
        } else {
            moreItemLayouts[Const.MoreData.MORE_BIO.no].setSwitchData(false)
            LoginFingerNotUseFragment().show(childFragmentManager, "dialog")

        }
    }

    /**
     * Pairs each MoreData entry with the layout at the same index and sets its number, title and
     * listener. It restores the two switches from saved preferences, which default to false
     * without a context. It gives the version row fixed right-hand text and makes it ignore
     * clicks. It finally loads the profile image.
     */
    private fun initMoreItems() {
        val useBio = context?.let { SharedUtil(it).loadUseBio() } ?: false
        val usePc = context?.let { SharedUtil(it).loadUsePc() } ?: false

        moreDataValues.forEachIndexed { index, moreData ->
            moreItemLayouts[index].run {
                initData(moreData.no, this@MoreFragment.context?.getString(moreData.title), moreItemListener)
                if (moreData.no == Const.MoreData.MORE_BIO.no) {
                    initSwitchData(useBio)
                } else if (moreData.no == Const.MoreData.MORE_PC.no) {
                    initSwitchData(usePc)
                } else if (moreData.no == Const.MoreData.MORE_VERSION.no) {
                    setRightText("2.8.0")
                    setClickable(false)
                    setFocusable(true)
                }
            }
        }

        loadProfileImage()
    }

    /**
     * setupViews wires listeners and visibility first; initMoreItems then fills the rows and loads
     * the profile image.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initMoreItems()
    }
}
