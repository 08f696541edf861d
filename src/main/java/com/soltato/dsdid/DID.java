package com.soltato.dsdid;

public class DID {
	private String method;
	private String methodSpecificId;
	
	public DID (String method, String methodSpecificId) {
		this.method = method;
		this.methodSpecificId = methodSpecificId;
	}
	
	/**
	 * Returns null unless the string starts with "did". The method runs from index 4 to the next
	 * colon. Without that colon, substring throws StringIndexOutOfBoundsException.
	 */
	public static DID getInstance(String didString) {
		int methodStart = 4;  /* length of "did:" */

		if (!didString.startsWith("did")) {
			return null;
		}
		
		int methodEnd, pathStart, querySp, fragmentSp;
		methodEnd = didString.indexOf(":", methodStart);
		pathStart = didString.indexOf("/", methodStart);
		querySp = didString.indexOf("?", methodStart);
		fragmentSp = didString.indexOf("#", methodStart);
		
		if (pathStart <= 0) { // no path: the id ends at the query, the fragment or the end
			pathStart = didString.length();
		}
		// the id ends at whichever of path, query or fragment comes first
		if (querySp > 0 && querySp < pathStart)
			pathStart = querySp;
		if (fragmentSp > 0 && fragmentSp < pathStart)
			pathStart = fragmentSp;
		
		String method = didString.substring(methodStart, methodEnd);
		// Path, query and fragment are dropped: "did:ex:abc/p?q" gives method "ex" and id "abc".
		String methodSpecificId = didString.substring(methodEnd + 1, pathStart);
		return new DID(method, methodSpecificId);
	}
	
	public String get() {
		return "did:" + method + ":" + methodSpecificId;
	}
	
	public String getMethod() {
		return method;
	}
	
	public String getMethodSpecificId() {
		return methodSpecificId;
	}
	
	//
	// toString Override
	//
	@Override
	public String toString() {
		return get();
	}
}
