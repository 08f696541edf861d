package com.soltato.magicvkeypad;

/**
 * MagicVKeypad의 높이를 받아오기 위한 Listener
 */
public interface MagicVKeypadHeightListener {

    /**
     * 높이를 받아오는 함수
     * @param result {@link MagicVKeypadHeight}
     */
    void onMagicVKeypadHeight(MagicVKeypadHeight result);
}
