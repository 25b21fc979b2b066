/*
 * Flags a certificate whose lowercased issuer name contains the given keyword, as Sai uses it to
 * detect traffic-capture tools; a certificate without an issuer never matches.
 */
package com.lanvitor.android.sai2.sai.bean;

import java.security.Principal;
import java.security.cert.X509Certificate;

public class CertificateChecker {

    private String keyword;

    public CertificateChecker(String keyword) {
        this.keyword = keyword;
    }

    public boolean isContainsFlag(X509Certificate x509Certificate) {
        final Principal issuer = x509Certificate.getIssuerDN();
        if (issuer == null) {
            return false;
        }
        return issuer.toString()
                .toLowerCase()
                .contains(keyword);
    }

}
