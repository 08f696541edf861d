/*
 * Splits a DID URL string into method, method-specific id, path, query and fragment, and rebuilds
 * the string from them. getInstance finds the separators by index and passes the parts to the
 * constructor. get and toString join the parts back, leaving out null ones.
 */
package com.soltato.dsdid;

public class DIDURL {
	private String method;
	private String methodSpecificId;
	private String path;
	private String query;
	private String fragment;
	
	public DIDURL (String method, 
			String methodSpecificId, String path, 
			String query, String fragment) {
		this.method = method;
		this.methodSpecificId = methodSpecificId;
		this.path = path;
		this.query = query;
		this.fragment = fragment;
	}
	
	public static DIDURL getInstance(String didUrl) throws Exception {
		String method, methodSpecificId, path, query, fragment;
		int methodStart = 4;   /* length of "did:" */
		
		int methodEnd, pathStart, querySp, fragmentSp;
		if (!didUrl.startsWith("did")) {
			throw new Exception("didUrl must starts with \"did\".");
		} 
		// Separators are searched from index 4, just past "did:", so indexOf returns -1 when a
		// separator is absent and a positive index when it is found.
		methodEnd = didUrl.indexOf(":", methodStart);
		pathStart = didUrl.indexOf("/", methodStart);
		querySp = didUrl.indexOf("?", methodStart);
		fragmentSp = didUrl.indexOf("#", methodStart);
		// A '/' after '?' lies inside the query, so it does not start a path: did:ex:a?x=/b gives
		// id a and query x=/b.
		if (querySp > 0 && pathStart > querySp) {
			pathStart = -1;
		}
		
		// The method must be non-empty and followed by ':'. For did:ex, methodEnd is -1, and for
		// did::a it is 4, so both throw.
		if (methodEnd < (methodStart + 1)) {
			throw new Exception("invalid didUrl format.");
		}
		method = didUrl.substring(methodStart, methodEnd);
		
		// The path keeps its leading '/', while query and fragment lose '?' and '#':
		// did:ex:1/p?q#f gives id 1, path /p, query q, fragment f.
		if (pathStart > 0) {
			methodSpecificId = didUrl.substring(methodEnd + 1, pathStart);
			if (querySp > 0) {
				path = didUrl.substring(pathStart, querySp);
				if (fragmentSp > 0) {
					query = didUrl.substring(querySp + 1, fragmentSp);
					fragment = didUrl.substring(fragmentSp + 1);
				} else {
					query = didUrl.substring(querySp + 1);
					fragment = null;
				}
			} else if (fragmentSp > 0) {
				path = didUrl.substring(pathStart, fragmentSp);
				query = null;
				fragment = didUrl.substring(fragmentSp + 1);
			} else {
				path = didUrl.substring(pathStart);
				query = null;
				fragment = null;
			}
		} else {
			// Without a path, the id ends at '?', else at '#', else at the end of the string.
			if (querySp > 0) {
				methodSpecificId = didUrl.substring(methodEnd + 1, querySp);
				path = null;
				if (fragmentSp > 0) {
					query = didUrl.substring(querySp + 1, fragmentSp);
					fragment = didUrl.substring(fragmentSp + 1);
				} else {
					query = didUrl.substring(querySp + 1);
					fragment = null;
				}
			} else {
				if (fragmentSp > 0) {
					methodSpecificId = didUrl.substring(methodEnd + 1, fragmentSp);
					path = null;
					query = null;
					fragment = didUrl.substring(fragmentSp + 1);
				} else {
					methodSpecificId = didUrl.substring(methodEnd + 1);
					path = null;
					query = null;
					fragment = null;
				}
			}
		}
		
		return new DIDURL(method, methodSpecificId, path, query, fragment);
	}
	
	public String get() {
		StringBuilder sb = new StringBuilder("did:");
		sb.append(method);
		sb.append(":");
		sb.append(methodSpecificId);
		// The path is appended as it is because it kept its '/'.
		if (path != null) {
			sb.append(path);
		}
		if (query != null) {
			sb.append("?");
			sb.append(query);
		}
		if (fragment != null) {
			sb.append("#");
			sb.append(fragment);
		}
		return sb.toString();
	}
	
	public String getFragment() {
		return fragment;
	}
	
	public String getMethod() {
		return method;
	}
	
	public String getMethodSpecificId() {
		return methodSpecificId;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getQuery() {
		return query;
	}
	
	//
	// toString override
	//
	@Override
	public String toString() {
		return get();
	}
}
