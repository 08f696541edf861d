package com.soltato.magicvkeypad

/**
 * Keypad 결과 처리를 담당하는 클래스.
 */
internal class KeypadResultHandler(private val keypad: MagicVKeypad) : (MagicVKeypadResult) -> Unit {

    /**
     * 키패드 입력 결과를 리스너 콜백 또는 람다 콜백으로 전달한다.
     * clickListener가 설정된 경우 리스너를 호출한 후 초기화하고,
     * resultCallback이 설정된 경우 람다를 호출한 후 초기화한다.
     *
     * @param result 키패드 입력 결과
     */
    fun dispatchResult(result: MagicVKeypadResult) {
        // Without a view model the result is dropped and no callback runs.
        val viewModel = keypad.viewModel ?: return
        viewModel.result = result

        // The listener takes priority and only one callback fires. It is cleared afterwards, so
        // each registration fires at most once.
        if (viewModel.clickListener != null) {
            viewModel.clickListener?.onMagicVKeypadClick(result)
            viewModel.clickListener = null
        } else if (viewModel.resultCallback != null) {
            viewModel.resultCallback?.invoke(result)
            viewModel.resultCallback = null
        }
    }

    override fun invoke(result: MagicVKeypadResult) {
        dispatchResult(result)
    }
}
