/*
 * Response type that adds one Jackson JsonNode field, verifiableCredential, with no accessors
 * declared.
 */
package com.soltato.provider.ext.messages.issue;

import com.soltato.provider.ext.messages.RootRespMsg;
import com.fasterxml.jackson.databind.JsonNode;

public class IssueRespMsg extends RootRespMsg {
  private JsonNode verifiableCredential;
}
