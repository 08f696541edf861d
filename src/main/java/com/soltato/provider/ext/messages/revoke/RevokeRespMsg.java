/*
 * Response type with no members of its own; everything comes from RootRespMsg.
 */
package com.soltato.provider.ext.messages.revoke;

import com.soltato.provider.ext.messages.RootRespMsg;

public class RevokeRespMsg extends RootRespMsg {
}
