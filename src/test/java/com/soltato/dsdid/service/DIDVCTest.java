package com.soltato.dsdid.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A credential's status is read from the credential itself, whatever its second type. */
public class DIDVCTest {
    @Test
    public void statusOfACredentialThatIsNotAnEmploymentOne() {
        String vc = "{\"@context\":[\"https://www.w3.org/2018/credentials/v1\"],\"id\":\"urn:uuid:1\","
                + "\"type\":[\"VerifiableCredential\",\"MemberCredential\"],\"issuer\":\"did:test:issuer\","
                + "\"issuanceDate\":\"2026-01-01T00:00:00Z\",\"credentialSubject\":{\"id\":\"did:test:holder\"},"
                + "\"credentialStatus\":{\"id\":\"https://status.test/1\",\"type\":\"CredentialStatusList2017\"}}";
        // no status list from the server: a CredentialStatusList2017 credential stands
        assertEquals("정상", DIDVC.getInstance().getVCStatus(vc, "{\"vcStatus\":\"\"}"));
    }
}
