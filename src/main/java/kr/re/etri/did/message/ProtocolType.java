/*
 * Operation names for the operation field of messages. Each message subclass constructor replaces
 * the base default with Create, Read, Update or Deactivate.
 */
package kr.re.etri.did.message;

public class ProtocolType {
    public static final String Create = "create";
    public static final String Read = "read";
    public static final String Update = "update";
    public static final String Deactivate = "deactivate";

    public static final String RootRequest = "RootRequest";
    public static final String RootResponse = "RootResponse";
}
