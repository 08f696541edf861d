package kr.or.mitarel.viewmodel

import java.text.SimpleDateFormat
import java.util.Date

import kr.or.mitarel.server.dataset.UserHicInfo
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestUserInfoCallback (private val viewModel: MainViewModel ) : Callback<UserHicInfo> {

    override fun onResponse(call: Call<UserHicInfo>, response: Response<UserHicInfo>) {
        QLogs.d("[response][requestCorpName] : ${response.isSuccessful}")
        QLogs.d("[response][body] : ${response.body()}")

        if(response.body()?.resultCd.equals("0")) {
            val long = System.currentTimeMillis()
            val simpleDateFormat =  SimpleDateFormat("yyyy.MM.dd.")

            val data1 = response.body()?.data1
            QLogs.d("requestUserInfo : $data1")
            if (data1 != null) {
                viewModel.loginUser.name = data1.nm
                viewModel.loginUser.birthday = data1.alnaEdpsMgmtNo?:Utils.changeDateFormat(data1.bday)
                viewModel.loginUser.hmoNo = viewModel.hmoNo
                viewModel.loginUser.inquiryDate = simpleDateFormat.format(Date(long)).toString()
                viewModel.loginUser.startPay = Utils.changeDateFormat(data1.chwidukDt)
                viewModel.loginUser.jungNo = data1.jungNo
                viewModel.loginUser.gaibjaName = data1.gaibjaTypeNm
                viewModel.loginUser.alnaEdpsMgmtNo = data1.alnaEdpsMgmtNo?:""
            }
            var data2 = response.body()?.data2
            if(data2 != null && data2.size > 0){
                viewModel.familyList.clear()
                data2.forEach{ data ->
                    viewModel.getUserInfoDefault().let {
                        it.name = data.nm
                        it.birthday = Utils.changeDateFormat(data.bday)
                        it.hmoNo = data.hmoNo
                        it.jungNo = data.jungNo
                        it.startPay = Utils.changeDateFormat(data.chwidukDt)
                        it.inquiryDate = simpleDateFormat.format(Date(long)).toString()
                        viewModel.familyList.add(it)
                    }
                }
            }
            QLogs.d("[priReload] postValue")
            viewModel.priReload.postValue(true)

        } else {
            viewModel.toastMessage.value = response.body()?.resultMsg.toString()
        }
    }

    override fun onFailure(call: Call<UserHicInfo>, t: Throwable) {
        viewModel.toastMessage.postValue("서버 오류 잠시 후 다시 시도해 주세요.")
    }

}
