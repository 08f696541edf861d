package com.soltato.magicvkeypad;

/**
 * MagicVKeypad의 이벤트 발생 시 호출할 함수가 포함된 인터페이스
 */
public interface MagicVKeypadClickListener {

    /**
     * MagicVKeypad 클릭 시 이벤트 처리를 하는 함수
     * @param result  클릭 결과값 {@link MagicVKeypadResult}
     */
    public void onMagicVKeypadClick(MagicVKeypadResult result);
}
