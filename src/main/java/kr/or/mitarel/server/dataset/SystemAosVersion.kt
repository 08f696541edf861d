package kr.or.mitarel.server.dataset

import java.io.Serializable

/**
 * The newest app version, "major.minor.patch".
 */
data class SystemAosVersion(
    var version: String
) : Serializable
