/*
 * A tag-mapped EMV entity built empty and filled through setters, one per tag, before it is sent;
 * only the response code can be read back.
 */
package com.pos.sdk.driver.device.emv;

/**
 * The issuer's answer to an online request, given to the card in the second issuance: the
 * authorisation response code (8A), authorisation code (89), issuer authentication data (91), the
 * issuer script templates (71, 72), and the encrypted IC data (DF78) and KSN (DF79) in the same
 * tags the terminal uses for them in its transaction and reversal data. A value left null is not
 * sent.
 */
public class SecondIssuanceRequest extends EmvEntity {
    /**
     * Every field starts null, so a fresh instance sends no tags at all.
     */
    @TagField(tag = 0x8A)
    private String authorisationResponseCode;
    @TagField(tag = 0x89)
    private byte[] authorisationCode;
    @TagField(tag = 0x91)
    private byte[] issuerAuthenticationData;
    /**
     * Templates 71 and 72 have separate fields and setters; either may be left unset.
     */
    @TagField(tag = 0x71)
    private byte[] issuerScriptTemplate1;
    @TagField(tag = 0x72)
    private byte[] issuerScriptTemplate2;
    @TagField(tag = 0xDF78)
    private byte[] enIC55;
    @TagField(tag = 0xDF79)
    private byte[] pbocKsn;

    public String getAuthorisationResponseCode() {
        return authorisationResponseCode;
    }

    /**
     * The code is stored as given, with no length check.
     */
    public void setAuthorisationResponseCode(String authorisationResponseCode) {
        this.authorisationResponseCode = authorisationResponseCode;
    }

    /**
     * Array setters keep the caller's array by reference, so later changes to it show in this
     * request.
     */
    public void setAuthorisationCode(byte[] authorisationCode) {
        this.authorisationCode = authorisationCode;
    }

    public void setIssuerAuthenticationData(byte[] issuerAuthenticationData) {
        this.issuerAuthenticationData = issuerAuthenticationData;
    }

    public void setIssuerScriptTemplate1(byte[] issuerScriptTemplate1) {
        this.issuerScriptTemplate1 = issuerScriptTemplate1;
    }

    public void setIssuerScriptTemplate2(byte[] issuerScriptTemplate2) {
        this.issuerScriptTemplate2 = issuerScriptTemplate2;
    }

    public void setEnIC55(byte[] enIC55) {
        this.enIC55 = enIC55;
    }

    public void setPbocKsn(byte[] pbocKsn) {
        this.pbocKsn = pbocKsn;
    }
}
