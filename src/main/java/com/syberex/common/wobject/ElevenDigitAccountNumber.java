/*
 * Holds a customer number as a two-character country code plus a numeric account part. It is built
 * either from the two parts or by splitting one full string, whose first two characters become the
 * code and the rest a long. getFullLengthCustomerNo rebuilds the string by passing both parts to
 * DialConstants, which pads the number to nine places after the code. toString returns that
 * rebuilt form.
 */
package com.syberex.common.wobject;

/**
 * Two-digit preceded 9-digit account number class.
 */
public class ElevenDigitAccountNumber {

    /**
     * The 11-digit account number.
     */
    private String elevenDigitAccountNo;

    /**
     * The 2-digit country code preceded to 9-digit account number.
     */
    private String countryCode;

    /**
     * The 9-digit account number.
     */
    private long shortAccountNo;

    /**
     * Leaves elevenDigitAccountNo null; the full form is rebuilt from the parts on each request.
     */
    public ElevenDigitAccountNumber( String countryCode, long shortAccountNo) {
        this.countryCode = countryCode;
        this.shortAccountNo = shortAccountNo;

    }

    public ElevenDigitAccountNumber( String elevenDigitAccountNo) {
        this.elevenDigitAccountNo = elevenDigitAccountNo;
        parseId();
    }

    private void parseId(){
        // Example: "02000004567" gives country code 02 and account 4567. The leading zeros are
        // dropped here and come back only through the padding in getFullLengthCustomerNo.
        this.countryCode = elevenDigitAccountNo.substring( 0, 2);
        this.shortAccountNo = Long.parseLong(elevenDigitAccountNo.substring( 2));
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getShortAccountNo() {
        return shortAccountNo;
    }

    public String getFullLengthCustomerNo(){
        return DialConstants.getFullLengthCustomerNo(this.countryCode, this.shortAccountNo+"");
    }

    @Override
    public String toString() {
        return getFullLengthCustomerNo();
    }

    public String getShortAccountNoStr() {
        return shortAccountNo + "";
    }
}
