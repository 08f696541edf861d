/*
 * One article's title, text and display dates. It is Serializable, so it can be put in a Bundle.
 */
package kr.or.mitarel.server.dataset

import java.io.Serializable

data class NotiDetailsData(
    var articleTitle: String,
    var articleText: String,
    var createDtDisplay: String,
    var updateDtDisplay: String
) : Serializable
