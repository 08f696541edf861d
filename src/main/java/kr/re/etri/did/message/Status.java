/*
 * Result strings and int status codes: Success is 0 and Fail_Unknown is 1.
 */
package kr.re.etri.did.message;

public class Status {
    public static String Result_Ok = "ok";
    public static String Result_Failed = "failed";

    public static int Success = 0;
    public static int Fail_Unknown = 1;
}
