/*
 * Retrofit callback for the user info request. On result code "0" it copies the main member's
 * fields into the view model's loginUser, rebuilds familyList from the second data list, and posts
 * true to priReload so observers reload. Any other result code shows the server's message as a
 * toast, and a network failure posts a fixed retry message. It works only by changing state held
 * on MainViewModel.
 */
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

        // A missing body or missing resultCd does not equal "0", so those cases go to the else
        // branch.
        if(response.body()?.resultCd.equals("0")) {
            // One timestamp is read here, so the member and every family entry get the same
            // inquiryDate.
            val now = System.currentTimeMillis()
            val simpleDateFormat =  SimpleDateFormat("yyyy.MM.dd.")

            val member = response.body()?.data1
            QLogs.d("requestUserInfo : $member")
            if (member != null) {
                viewModel.loginUser.name = member.nm
                // The birthday field takes alnaEdpsMgmtNo when it is non-null, and only otherwise
                // uses the reformatted bday.
                viewModel.loginUser.birthday = member.alnaEdpsMgmtNo?:Utils.changeDateFormat(member.bday)
                // hmoNo is taken from the view model, not from the response.
                viewModel.loginUser.hmoNo = viewModel.hmoNo
                viewModel.loginUser.inquiryDate = simpleDateFormat.format(Date(now)).toString()
                viewModel.loginUser.startPay = Utils.changeDateFormat(member.chwidukDt)
                viewModel.loginUser.jungNo = member.jungNo
                viewModel.loginUser.gaibjaName = member.gaibjaTypeNm
                viewModel.loginUser.alnaEdpsMgmtNo = member.alnaEdpsMgmtNo?:""
            }
            var family = response.body()?.data2
            // The old family list is cleared only when the response brings at least one entry, so
            // an empty or missing list keeps the previous entries.
            if(family != null && family.size > 0){
                viewModel.familyList.clear()
                family.forEach{ data ->
                    viewModel.getUserInfoDefault().let {
                        it.name = data.nm
                        it.birthday = Utils.changeDateFormat(data.bday)
                        it.hmoNo = data.hmoNo
                        it.jungNo = data.jungNo
                        it.startPay = Utils.changeDateFormat(data.chwidukDt)
                        it.inquiryDate = simpleDateFormat.format(Date(now)).toString()
                        viewModel.familyList.add(it)
                    }
                }
            }
            QLogs.d("[priReload] postValue")
            // This is posted only after loginUser and familyList are both filled, so observers see
            // the complete data.
            viewModel.priReload.postValue(true)

        } else {
            viewModel.toastMessage.value = response.body()?.resultMsg.toString()
        }
    }

    override fun onFailure(call: Call<UserHicInfo>, t: Throwable) {
        viewModel.toastMessage.postValue("서버 오류 잠시 후 다시 시도해 주세요.")
    }

}
