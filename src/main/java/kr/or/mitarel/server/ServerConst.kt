package kr.or.mitarel.server

class ServerConst {
    companion object {
        const val MRS_SERVER_IP = ("https://mqv.nhis.or.kr")

        const val MRS_SERVER_PORT = "30711"

        const val TERMS_PRI = "https://www.nhis.or.kr/nhis/etc/wbhaze01980m01.do"

        // Follows the setting app.server.url, like nhiqBase.
        val URL_PASS_WEB: String
            get() = "${nhiqBase}wbqv100/retrieveMobileAuthNBirthRUrlNew.do"

        const val MRS_SERVER_URL = "$MRS_SERVER_IP"

        const val MRS_SERVER_URL_SLASH = MRS_SERVER_URL +"/"

        /**
         * Ends with a slash, as Retrofit requires of a base URL. Relative service paths would then
         * resolve under /nhis/.
         */
        const val NHIQ_BASE_URL = "$MRS_SERVER_IP/nhis/"

        // The setting app.server.url points the app at another server (a local stand-in).
        val nhiqBase: String
            get() = System.getProperty("app.server.url")?.let { "$it/nhis/" } ?: NHIQ_BASE_URL
    }
}
