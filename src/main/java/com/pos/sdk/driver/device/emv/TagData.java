/*
 * Carries four card values as strings, each bound by TagField to one tag. TagFieldCodec reads and
 * writes them by reflection, and on decode it creates the object through the private no-argument
 * constructor before filling the fields.
 */
package com.pos.sdk.driver.device.emv;

/**
 * The card data of an EMV transaction: account number, interface device serial number, card
 * sequence number and expiry date, each under its EMV tag. EmvDevice asks the terminal for every
 * tag declared here.
 */
public class TagData extends EmvEntity {
    @TagField(tag = 0x5A)
    private String cardNo;
    @TagField(tag = 0x9F1E)
    private String interfaceDeviceSerialNumber;
    @TagField(tag = 0x5F34)
    private String cardSequenceNumber;
    @TagField(tag = 0x5F24)
    private String cardExpirationDate;

    /**
     * For the codec, which fills the fields from a reply.
     */
    private TagData() {
    }

    /**
     * Values go to encode as given. A value left null is not written, and a stored item for that
     * tag, if the entity's store has one, is sent in its place.
     */
    public TagData(String cardNo, String interfaceDeviceSerialNumber, String cardSequenceNumber,
                   String cardExpirationDate) {
        this.cardNo = cardNo;
        this.interfaceDeviceSerialNumber = interfaceDeviceSerialNumber;
        this.cardSequenceNumber = cardSequenceNumber;
        this.cardExpirationDate = cardExpirationDate;
    }
}
