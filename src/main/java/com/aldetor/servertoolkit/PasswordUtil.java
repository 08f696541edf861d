/*
 * A command-line entry point over the shared password utility. main installs the crypto provider,
 * encrypts a sample, decrypts a fixed prefixed value and prints both results. The overrides only
 * delegate to the parent. output prints a result banner and usage prints help text, but main calls
 * neither.
 */
package com.aldetor.servertoolkit;

public class PasswordUtil extends com.aldetor.pki.utility.PasswordUtil {
	public static void main(String[] args) {
		PasswordUtil util = new PasswordUtil();
		// The provider is installed before the first encryption, and HSJProvider ignores any
		// repeated install.
		HSJProvider.installProvider("mobile");

		String ss = util.genEncPassword("abcd");
		System.out.println("ss=" + ss);

		// This decrypts only if it was made with the same fixed key and IV; otherwise
		// getPlainPassword returns it unchanged.
		String dd = util.getPlainPassword("ENC:7651b912b13d507b915685763b689190");
		System.out.println("dd=" + dd);
	}

	@Override
	public String genEncPassword(String pwd) {
		return super.genEncPassword(pwd);
	}

	@Override
	public String getPlainPassword(String pwd) {
		return super.getPlainPassword(pwd);
	}


	public void output(String res) {
		System.out.println("");
		System.out.println("******************************************************");
		System.out.println("");
		System.out.println(" Password Utility V2.0.0");
		System.out.println("");
		System.out.println("******************************************************");
		System.out.println(" RESULT >>>");
		System.out.println(" ([,] is not value)");
		// The brackets around the result make an empty or whitespace-only value visible.
		System.out.println(" [" + res + "]");
		System.out.println("");
		return ;
	}


	public void usage() {
		System.out.println("");
		System.out.println("******************************************************");
		System.out.println("");
		System.out.println(" Password Utility V2.0.0");
		System.out.println("");
		System.out.println("******************************************************");
		System.out.println(" Usage >>>");
		System.out.println(" java -cp zalvaraCoreServer3.0.0.3.jar com.aldetor.servertoolkit.PasswordUtil [1/2] [LIC_PATH] [PASSWORD]");
		System.out.println("");
		System.out.println(" [1] : enc, [2] : dec");
		System.out.println(" [LIC_PATH] : License File Path");
		System.out.println(" [PASSWORD] : Plain or Encrypted Password(include \"ENC:\")");
		System.out.println("");
		return ;
	}
}
