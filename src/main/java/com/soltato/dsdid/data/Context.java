package com.soltato.dsdid.data;

/**
 * These are mutable public statics, so reassigning one changes it for every caller in the process.
 */
public class Context {
    // blockID for DID Data
    public static String BlockId_Data = "https://www.vendor.example";
    // blockID for DID message
    public static String BlockId_Message = "https://www.vendor.example/messsage";

}
