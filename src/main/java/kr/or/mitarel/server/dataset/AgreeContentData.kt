/*
 * Payload carrying the article text inside an AgreeContent response.
 */
package kr.or.mitarel.server.dataset

data class AgreeContentData (
    var articleText:String
)
