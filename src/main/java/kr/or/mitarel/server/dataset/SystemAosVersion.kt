package kr.or.mitarel.server.dataset

/**
 * The newest app version, "major.minor.patch".
 */
data class SystemAosVersion(
    var version: String
)
