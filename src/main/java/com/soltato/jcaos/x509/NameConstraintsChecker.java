/*
 * Accumulates permitted-subtree constraints per name type and checks names against the result.
 * Each merge narrows the stored value. Null means no constraint has been merged yet, and an empty
 * string means two constraints had nothing in common, so every later check of that type fails.
 * Directory names track that empty case through directoryNameConflict. A check sees only what has
 * been merged before it.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.exception.NameConstraintException;
import com.soltato.jcaos.exception.ParsingException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class NameConstraintsChecker {
    String dns;
    String email;
    String uri;
    String ipAddress;
    X500Principal directoryName;
    boolean directoryNameConflict = false;

    /**
     * Plain substring comparison, used for IP addresses: it keeps whichever string contains the
     * other, so "10.1.2" merged with "10.1" stays "10.1.2", and unrelated strings give "".
     */
    public String intersect(String current, String other) {
        if (current == null) {
            return other;
        }
        if (current.length() == 0) {
            return current;
        }
        if (current.indexOf(other) != -1) {
            return current;
        }
        if (other.indexOf(current) != -1) {
            return other;
        }
        return "";
    }

    /**
     * Case-insensitive suffix test. "mail.example.com" is within "example.com" because the
     * character before the match, at index 4, is '.', while "badexample.com" fails on 'd'. A base
     * starting with '.' accepts any name ending with it, and an exact match (offset 0) passes.
     */
    private static boolean isWithinDomain(String name, String base) {
        int offset = name.length() - base.length();
        if (offset < 0 || !name.regionMatches(true, offset, base, 0, base.length())) {
            return false;
        }
        if (offset == 0 || base.startsWith(".")) {
            return true;
        }
        char c = name.charAt(offset - 1);
        return c == '.' || c == '@';
    }

    /**
     * Keeps the narrower domain when one lies within the other, so merging "example.com" and then
     * "mail.example.com" leaves "mail.example.com"; disjoint domains collapse to "".
     */
    private static String intersectDomain(String current, String other) {
        if (current == null) {
            return other;
        }
        if (current.length() == 0) {
            return current;
        }
        if (isWithinDomain(current, other)) {
            return current;
        }
        if (isWithinDomain(other, current)) {
            return other;
        }
        return "";
    }

    private static void checkWithinDomain(String permitted, String name) throws NameConstraintException {
        if (permitted == null) {
            return;
        }
        if (permitted.length() == 0) {
            throw new NameConstraintException("The name set is empty.");
        }
        if (!isWithinDomain(name, permitted)) {
            throw new NameConstraintException("No name format required by the issuer.");
        }
    }

    public void checkDirectoryName(X500Principal principal) throws IOException, ParsingException, NameConstraintException {
        X500Principal current = this.directoryName;
        if (current == null) {
            return;
        }
        if (this.directoryNameConflict) {
            throw new NameConstraintException("The name set is empty.");
        }
        if (principal.isWithin(current)) {
            return;
        }
        throw new NameConstraintException("No name format required by the issuer.");
    }

    /**
     * The first principal becomes the constraint, and once a conflict is recorded further merges
     * do nothing. A principal within the current one narrows it, and one containing the current
     * one is ignored. Disjoint principals set the conflict flag, which is also set after narrowing
     * when X509Certificate.controlFlag is nonzero.
     */
    public void mergeDirectoryName(X500Principal principal) throws IOException, ParsingException {
        X500Principal current = this.directoryName;
        if (current == null) {
            this.directoryName = principal;
        } else if (this.directoryNameConflict) {
        } else {
            if (current.isWithin(principal)) {
                return;
            }
            if (principal.isWithin(this.directoryName)) {
                this.directoryName = principal;
                if (X509Certificate.controlFlag == 0) {
                    return;
                }
            }
            this.directoryNameConflict = true;
        }
    }

    public void mergeDns(String name) {
        this.dns = intersectDomain(this.dns, name);
    }

    public void mergeEmail(String name) {
        this.email = intersectDomain(this.email, name);
    }

    /**
     * Unlike the domain checks, this requires exact, case-sensitive equality with the stored
     * value.
     */
    public void checkPermitted(String permitted, String name) throws NameConstraintException {
        if (permitted == null) {
            return;
        }
        if (permitted.length() == 0) {
            throw new NameConstraintException("The name set is empty.");
        }
        if (!name.equals(permitted)) {
            throw new NameConstraintException("No name format required by the issuer.");
        }
    }

    public void mergeUri(String name) {
        this.uri = intersectDomain(this.uri, name);
    }

    public void mergeIpAddress(String name) {
        this.ipAddress = intersect(this.ipAddress, name);
    }

    public void checkEmail(String name) throws NameConstraintException {
        checkWithinDomain(this.email, name);
    }

    public void checkDns(String name) throws NameConstraintException {
        checkWithinDomain(this.dns, name);
    }

    /**
     * The host of a parsable URI is checked against the domain constraint, and a URI without a
     * host is checked as a whole string. An unparsable URI fails only when a URI constraint
     * exists.
     */
    public void checkUri(String name) throws NameConstraintException {
        String host = name;
        try {
            String uriHost = new URI(name).getHost();
            if (uriHost != null) {
                host = uriHost;
            }
        } catch (URISyntaxException e) {
            if (this.uri != null) {
                throw new NameConstraintException("No name format required by the issuer.");
            }
        }
        checkWithinDomain(this.uri, host);
    }

    public void checkIpAddress(String name) throws NameConstraintException {
        checkPermitted(this.ipAddress, name);
    }
}
