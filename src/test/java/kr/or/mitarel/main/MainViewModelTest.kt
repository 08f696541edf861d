/*
 * Drives MainViewModel, built on a real MainRepository, through member and institution flows and
 * checks the LiveData and fields it fills. Server answers arrive on other threads, so tests wait
 * in until, which idles Robolectric's main looper between polls. Timer checks move the looper's
 * clock with idleFor instead of sleeping. Tests that change AppServer.data put the entry back or
 * remove it in a finally block. member() gives a second view model with a loaded card, whose QR
 * key the institution-side vm then checks.
 */
package kr.or.mitarel.main

import android.app.Application
import android.os.Looper
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import kr.or.mitarel.Const
import kr.or.mitarel.host.Screen
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.viewmodel.MainViewModel
import kr.or.mitarel.viewmodel.MainViewModel.Full
import kr.or.mitarel.viewmodel.MainViewModel.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppServer

/** The main screens' view model against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private lateinit var app: Application
    private lateinit var vm: MainViewModel

    @Before
    fun setUp() {
        Screen.installHost()
        app = RuntimeEnvironment.getApplication()
        vm = MainViewModel(MainRepository(app), app)
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            // Robolectric keeps the main looper paused, so tasks posted to it run only when idled
            // here; without this the awaited values would never change.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Checked once more after the loop, so a condition still false after 5000 ms fails the
        // test at this point.
        assertTrue(cond())
    }

    /**
     * Formats to the minute and drops seconds: at 12:34:50, minutesAgo(10) gives 12:24, which is
     * 10 min 50 s back, so a stored time can lie up to 59 s earlier than the exact offset.
     */
    private fun minutesAgo(min: Int) =
        SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(System.currentTimeMillis() - min * 60_000L))

    @Test
    fun privateUserInfoFillsCardAndFamily() {
        vm.hmoNo = "1234567890"
        vm.requestUserInfo()
        until { vm.priReload.value == true }
        assertEquals("Hong Gildong", vm.loginUser.name)
        assertEquals("1980.01.01.", vm.loginUser.birthday)
        assertEquals(listOf("Hong Minsu", "Hong Sora"), vm.familyList.map { it.name })
    }

    @Test
    fun tabsAndFullStack() {
        vm.selectUserType(Const.MODE.USER_CORP)
        vm.onClickTab(Tab.CORP_QR)
        assertFalse(vm.isMainPage())
        vm.goMain()
        assertEquals(Tab.CORP_MAIN, vm.currentTab.value)
        assertTrue(vm.isMainPage())

        vm.showFull(true, Full.SELECT_LANGUAGE)
        vm.stackFullFragment(true, Full.SELECT_LANGUAGE)
        vm.stackFullFragment(true, Full.CHECK_LANGUAGE)
        // Removing SELECT_LANGUAGE must leave CHECK_LANGUAGE, pushed after it, as the only entry.
        vm.stackFullFragment(false, Full.SELECT_LANGUAGE)
        assertEquals(listOf(Full.CHECK_LANGUAGE), vm.fullFragmentStack)
    }

    /** A member whose card is loaded, as the private main screen does before the QR tab. */
    private fun member(): MainViewModel = MainViewModel(MainRepository(app), app).apply {
        hmoNo = "1234567890"
        requestUserInfo()
        until { priReload.value == true }
    }

    @Test
    fun qrCountsDownAndExpires() {
        vm = member()
        vm.requestQrString()
        until { !vm.makeQrString.value.isNullOrEmpty() }
        // The count starts at 30 and is 20 after 10 s of looper time. After 25 s more, 35 in all,
        // it must read 0, so it is expected to stop there rather than go below zero.
        assertEquals(30, vm.qrTimeCount.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(20, vm.qrTimeCount.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        assertEquals(0, vm.qrTimeCount.value)
    }

    @Test
    fun institutionQrCheckAnswersMemberOrError() {
        val member = member()
        member.requestQrString()
        until { !member.makeQrString.value.isNullOrEmpty() }

        vm.selectUserType(Const.MODE.USER_CORP)
        vm.defaultCropData("corpuser", "12345678", "1234567890")
        vm.requestQrChk(member.makeQrString.value!!)
        until { vm.qrUserInfo.value != null }
        assertEquals("Hong Gildong", vm.qrUserInfo.value!!.fnm)

        // Cleared so the next wait sees the answer to the bad key rather than the member's result
        // still held.
        vm.qrUserInfo.value = null
        vm.requestQrChk("NOT-A-KEY")
        until { vm.qrUserInfo.value != null }
        // A refused key is expected as a result whose fnm is "error" and whose bday holds the
        // error message.
        assertEquals("error", vm.qrUserInfo.value!!.fnm)
        assertEquals("QR 코드 정보오류. 다시 시도해 주세요.", vm.qrUserInfo.value!!.bday)
    }

    @Test
    fun expiredQrKeyIsRefused() {
        // With the validity entry at 0, the member's fresh key is expected to be refused; the 20
        // ms sleep lets time pass between issuing and checking it.
        AppServer.data["qr.validSeconds"] = "0"
        try {
            val member = member()
            member.requestQrString()
            until { !member.makeQrString.value.isNullOrEmpty() }
            Thread.sleep(20)
            vm.defaultCropData("corpuser", "12345678", "1234567890")
            vm.requestQrChk(member.makeQrString.value!!)
            until { vm.qrUserInfo.value != null }
            assertEquals("error", vm.qrUserInfo.value!!.fnm)
        } finally {
            // Put back to 30 even when an assertion fails, so later tests do not run with a zero
            // value.
            AppServer.data["qr.validSeconds"] = "30"
        }
    }

    @Test
    fun institutionInfo() {
        vm.selectUserType(Const.MODE.USER_CORP)
        vm.defaultCropData("corpuser", "12345678", "1234567890")
        vm.requestCorpInfo()
        until { vm.corpInfo.value?.yoyangNm?.isNotEmpty() == true }
        assertEquals("미타렐요양병원", vm.corpInfo.value!!.yoyangNm)
    }

    @Test
    fun noticeListAndDetails() {
        vm.requestNotiList(1)
        until { vm.noticeListReload.value == true }
        vm.selectNoticeArticleNo = vm.noticeList[1].articleNo
        vm.requestNotiListDetails()
        until { vm.notiDetails.value != null }
        assertEquals(vm.noticeList[1].articleTitle, vm.notiDetails.value!!.articleTitle)
    }

    @Test
    fun popupNoticesSkipThoseMarkedNeverAgain() {
        AppServer.data["popup.2"] = "두번째 공지|내용|202612160900"
        try {
            SharedUtil(app).saveLoginNotiDate("202612150900")
            vm.requestLoginNoti()
            until { vm.loginNotiShow.value == true }
            // Only the added notice is expected, so every other popup notice must be left out for
            // the value saved by saveLoginNotiDate just before.
            assertEquals(listOf("두번째 공지"), vm.loginNotiList.map { it.articleTitle })
        } finally {
            AppServer.data.remove("popup.2")
        }
    }

    @Test
    fun privateAutoLogoutAfterTenMinutes() {
        SharedUtil(app).saveAutoLogoutStartTime(minutesAgo(9))
        vm.autoLogoutStartTime = SharedUtil(app).loadAutoLogoutStartTime()
        vm.checkPriLogout()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.autoLogout.value!!)

        SharedUtil(app).saveAutoLogoutStartTime(minutesAgo(10))
        // autoLogoutStartTime is not assigned again here, so the test relies on
        // startCheckTimeLogout reading the newly saved time itself.
        vm.startCheckTimeLogout()
        until { vm.autoLogout.value == true }
        vm.pauseCheckTimeLogout()
    }

    @Test
    fun institutionAutoLogoutOnDateChange() {
        vm.selectUserType(Const.MODE.USER_CORP)
        SharedUtil(app).saveAutoLogoutStartTime(minutesAgo(0))
        vm.autoLogoutStartTime = SharedUtil(app).loadAutoLogoutStartTime()
        vm.checkCorpLogout()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.autoLogout.value!!)

        // 24 * 60 = 1440 minutes is a full day back, so the stored time falls on the previous
        // calendar date.
        SharedUtil(app).saveAutoLogoutStartTime(minutesAgo(24 * 60))
        vm.startCheckTimeLogout()
        until { vm.autoLogout.value == true }
        vm.pauseCheckTimeLogout()
    }

    @Test
    fun pcModeRelaysOnlyAfterThePcCalls() {
        vm.selectUserType(Const.MODE.USER_CORP)
        vm.udpSend("QR")
        until { vm.toastMessage.value == "OCS연결이 되어 있지 않습니다." }

        vm.udpConnect()
        try {
            // A UDP datagram sent to a port nobody listens on is lost, so this pause gives the
            // listener started by udpConnect time to be ready.
            Thread.sleep(100)
            DatagramSocket().use { pc ->
                val hello = "hello".toByteArray()
                // The test plays the PC: it sends one datagram to port 9878 on loopback, after
                // which the connected toast is expected.
                pc.send(DatagramPacket(hello, hello.size, InetAddress.getLoopbackAddress(), 9878))
            }
            until { vm.toastMessage.value?.startsWith("PC 연결완료") == true }
        } finally {
            vm.udpDisConnect()
        }
    }
}
