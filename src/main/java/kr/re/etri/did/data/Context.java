/*
 * Holds the string that DidDoc assigns to its "@context" field by default.
 */
package kr.re.etri.did.data;

public class Context
{
    public static String BlockId_Data = "https://www.identity.example/data";
    public static String BlockId_Message = "https://www.identity.example/messsage";
}
