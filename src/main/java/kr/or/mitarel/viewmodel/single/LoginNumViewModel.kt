/*
 * Drives a four-digit PIN pad. Digits arrive through addPassNum, and on the fourth digit
 * handleInputResult acts on the current NumPadMode. In normal or change mode the entry is compared
 * with the stored PIN and failures are counted. In make mode the entry must pass validatePass; it
 * is then held in tempPassNum and the pad switches to make-check mode, where a second entry must
 * match it. Results reach the screen as NextAction values through the nextAction LiveData, and
 * savePass stores the current entry together with the change time.
 */
package kr.or.mitarel.viewmodel.single

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils

class LoginNumViewModel(private val repository: LoginRepository, application: Application) : AndroidViewModel(application) {
    companion object {
        const val PASS_RESET_COUNT = 5
        const val PASS_WRONG_COUNT = 3
        const val CHANGE_END_COUNT = 3
    }

    enum class NumPadMode {
        MODE_TRY_NORMAL_PASS,
        MODE_TRY_CHANGE_PASS,
        MODE_PASS_MAKE,
        MODE_PASS_MAKE_CHECK,
    }

    fun AndroidViewModel.getContext(): Context = getApplication<Application>().applicationContext

    var inputErrorCnt = 0           // 암호 입력 시도 횟수 (5회 이상 시 비밀번호 초기화)
    var inputChangeErrorCnt = 0     // 암호 변경 입력 시도 횟수

    var isPassMake = false

    var inputPassNum = MutableLiveData("") //암호 입력용 숫자
    var tempPassNum = ""    // 암호를 최초 등록시 저장용

    val passNum get() = inputPassNum.value

    var inputPassStatus : NumPadMode = NumPadMode.MODE_TRY_NORMAL_PASS

    val passMode get() = inputPassStatus

    var nextAction = MutableLiveData<NextAction>()
    enum class NextAction {
        ACTION_NONE,                    // 초기 또는 정상 입력중
        ACTION_WRONG_INPUT,             // 비밀번호 입력 실패
        ACTION_WRONG_MAKE_CHECK,        // 비밀번호 등록 확인 입력 실패
        ACTION_VALIDATION_0,            // 생년월일이 포함 되어 있을 경우
        ACTION_VALIDATION_1,            // 동일한 번호가 반복될 경우
        ACTION_VALIDATION_2,            // 연속된 번호가 반복
        ACTION_VALIDATION_3,            // 기존 암호와 동일한 경우
        ACTION_RESET,                   // 비밀번호 초기화가 필요한 경우
        ACTION_MAKE_PASS,               // 암호 최초 등록 시
        ACTION_MAKE_PASS_CHECK,         // 암호 최초 등록 후 확인과정
        ACTION_SUCCESS,                 // 입력 및 확인과정 성공
    }

    /**
     * These use exact equality, so each flag is true only at that exact count. The counters go
     * back to zero on success or in clearData.
     */
    val isShowMakeCheckWrongDialog get() = inputChangeErrorCnt == CHANGE_END_COUNT
    val isShowWrongDialog get() = inputErrorCnt == PASS_WRONG_COUNT

    /**
     * Read once when the view model is created. validatePass rejects a new PIN that appears
     * anywhere inside this string.
     */
    var userBD = SharedUtil(getContext()).loadUserBDay()

    /**
     * Builds a SharedUtil and reads the stored PIN on every check.
     */
    private fun matchesSavedPass() : Boolean {
        return (passNum == SharedUtil(getContext()).loadSimplePass())
    }

    fun handleInputResult(){
        QLogs.d("[inputResult] inputPassStatus : $inputPassStatus")
        when(inputPassStatus){
            NumPadMode.MODE_PASS_MAKE -> {
               val nextAction = validatePass()
               if(nextAction == NextAction.ACTION_NONE){
                   // The first entry is kept before the pad is cleared for the confirming entry.
                   tempPassNum = passNum.toString()
                   delPassNum(true)
                   modeChange(NumPadMode.MODE_PASS_MAKE_CHECK)
               }else {
                   this.nextAction.value = nextAction
               }
            }
            NumPadMode.MODE_PASS_MAKE_CHECK -> {
                // On a mismatch the mode stays make-check, so the next four digits are compared
                // with the same tempPassNum.
                if(tempPassNum == passNum.toString()) {
                    inputChangeErrorCnt = 0
                    nextAction.value = NextAction.ACTION_SUCCESS
                } else {
                    inputChangeErrorCnt++
                    nextAction.value = NextAction.ACTION_WRONG_MAKE_CHECK
                }
            }
            // Both modes check against the stored PIN. For example, after four wrong tries
            // inputErrorCnt is 4, and the fifth wrong try gives ACTION_RESET instead of
            // ACTION_WRONG_INPUT. A correct PIN resets the count.
            NumPadMode.MODE_TRY_NORMAL_PASS, NumPadMode.MODE_TRY_CHANGE_PASS -> {
                if(!matchesSavedPass()){
                    inputErrorCnt++
                    QLogs.d("[inputResult] inputErrorCnt : $inputErrorCnt")
                    nextAction.value =
                        if (inputErrorCnt == PASS_RESET_COUNT)
                            NextAction.ACTION_RESET
                        else NextAction.ACTION_WRONG_INPUT

                } else {
                    inputErrorCnt = 0
                    nextAction.value = NextAction.ACTION_SUCCESS
                }

            }
        }
    }

    /**
     * Reached only in make mode after addPassNum has four digits, which the index and substring
     * checks need. Each check can overwrite the earlier result, so the last failing check decides.
     * A match with the stored PIN overrides all of them. For example, "1112" gives
     * ACTION_VALIDATION_1 because its first three digits are equal.
     */
    private fun validatePass() : NextAction {
        val str = passNum.toString()

        var nextAction = NextAction.ACTION_NONE
        val characters = str.toCharArray()
        // 생년월일 포함 검사
        nextAction = if(userBD.contains(str)) NextAction.ACTION_VALIDATION_0 else nextAction
        // 동일한번호가 반복될 경우
        nextAction = if(!(characters[0] == characters[1] && characters[0] == characters[2]) &&
            !(characters[1] == characters[2] && characters[1] == characters[3])) nextAction else NextAction.ACTION_VALIDATION_1
        // 연속된 번호의 경우
        val partOneNumber = str.substring(0, 3)
        // These are two overlapping three-digit windows. For example, "5123" gives "512" and
        // "123"; "123" lies in the ascending run, so the result is ACTION_VALIDATION_2.
        val partTwoNumber = str.substring(1, 4)
        nextAction = if(!"0123456789".contains(partOneNumber) && !"0123456789".contains(partTwoNumber))
            nextAction else NextAction.ACTION_VALIDATION_2
        // Descending runs are rejected too. For example, "9870" contains "987", which lies inside
        // "9876543210".
        nextAction = if(!"9876543210".contains(partOneNumber) && !"9876543210".contains(partTwoNumber))
            nextAction else NextAction.ACTION_VALIDATION_2

        // 기존 암호와 동일한 경우
        return if(SharedUtil(getContext()).loadSimplePass() == str) NextAction.ACTION_VALIDATION_3 else nextAction
    }


    /**
     * Digits beyond the fourth are not appended. Reaching exactly four digits, or having a null
     * value, runs handleInputResult.
     */
    fun addPassNum(add : String) {
        val value = inputPassNum.value
        if(value != null && value.length < 4) {
            inputPassNum.value = inputPassNum.value + add
        }
        val newValue = inputPassNum.value
        if(newValue == null || newValue.length == 4) {
            handleInputResult()
        }
    }

    /**
     * Returns the pad to normal mode and zeroes both counters, the entry, and the held first
     * entry.
     */
    fun clearData() {
        inputPassNum.value = ""
        tempPassNum = ""
        inputPassStatus = NumPadMode.MODE_TRY_NORMAL_PASS
        nextAction.value = NextAction.ACTION_NONE
        inputErrorCnt = 0
        inputChangeErrorCnt = 0
    }

    /**
     * With allDelete the pad is cleared. Otherwise the last digit is removed, and an empty pad is
     * left unchanged.
     */
    fun delPassNum(allDelete : Boolean) {
        val oldNum = inputPassNum.value ?: ""
        if(!allDelete && oldNum.isEmpty()) {
            return
        }
        val newNum = if(allDelete) "" else oldNum.substring(0, oldNum.length - 1)
        inputPassNum.value = newNum
    }

    /**
     * Entering make or make-check mode is announced through nextAction. Any other mode sets
     * ACTION_NONE.
     */
    fun modeChange(mode : NumPadMode) {
        inputPassStatus = mode
        when(mode) {
            NumPadMode.MODE_PASS_MAKE -> {
                nextAction.value = NextAction.ACTION_MAKE_PASS
            }
            NumPadMode.MODE_PASS_MAKE_CHECK -> {
                nextAction.value = NextAction.ACTION_MAKE_PASS_CHECK
            }
            else -> {
                nextAction.value = NextAction.ACTION_NONE
            }
        }
        QLogs.d("[modeChange] inputPassStatus : ${nextAction.value.toString()}")
    }

    /**
     * Saves the current pad entry, not tempPassNum, and records the current time as the change
     * date. After a make-check success the two values are equal.
     */
    fun savePass() {
        if(inputPassNum.value != null) {
            SharedUtil(getContext()).saveSimplePass(inputPassNum.value.toString())
            SharedUtil(getContext()).saveChangeDate(Utils.getCurrentTime())
        }
    }

    fun setPassMakeMode(b: Boolean) {
        isPassMake = b
    }
}
