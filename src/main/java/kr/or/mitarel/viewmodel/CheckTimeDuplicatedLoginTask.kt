/*
 * Timer job that, each time it runs, logs the token and passes it to the view model's
 * requestCheckVp on the timer's thread.
 */
package kr.or.mitarel.viewmodel

import java.util.TimerTask

import kr.or.mitarel.utils.QLogs

class CheckTimeDuplicatedLoginTask(token: String, model : MainViewModel) : TimerTask() {

    private val token = token
    private val viewModel = model
    override fun run() {
        QLogs.d("call requestCheckVp!!!")
        QLogs.d("call requestCheckVp!!! : $token")
        viewModel.requestCheckVp(token)
    }

}
