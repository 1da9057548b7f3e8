/*
 * PIN entry request for command 0x1702: the final answer is an InputResponse and interim progress
 * comes as Notification, both named in the annotation. As an AbstractCancellable it supplies,
 * through createAbortRequest, the payload used to abort it. Both constructors end in the full one,
 * which copies every value into a field.
 */
package com.pos.impl.protocol.pinpad;

import com.melnonex.device.command.CommandRequest;
import com.ralritro.pin.AccountMode;
import com.ralritro.pin.KeyScheme;
import com.ralritro.pin.PinPadKey;
import com.velraria.command.AbstractCancellable;
import com.velraria.protocol.Payload;
import com.velraria.protocol.request.CommandCode;

/**
 * A PIN entry on the pin pad: the PIN key index (and data) of the PinPadKey, the key scheme, how
 * the account is given, the account, the working key index, the key data, whether a PIN is asked
 * for, the prompt and the pin pad's own wait in seconds. It can be cancelled while it runs.
 */
@CommandCode(value = 0x1702, reply = InputResponse.class, progress = Notification.class)
public class PinInputRequest extends AbstractCancellable {
    private int keyIndex;
    private byte[] keyPayload;
    private KeyScheme keyScheme;
    private AccountMode accountMode;
    private String account;
    private int workKeyId;
    private byte[] keyData;
    private boolean withPin;
    private String prompt;
    private int timeout;

    /**
     * Without a working key index (sent as 0).
     */
    public PinInputRequest(PinPadKey pinPadKey, KeyScheme keyScheme, AccountMode accountMode, String account,
                              byte[] keyData, boolean withPin, String prompt, int timeout) {
        // Passes 0 as workKeyId; all other values go through unchanged.
        this(pinPadKey, keyScheme, accountMode, account, 0, keyData, withPin, prompt, timeout);
    }

    public PinInputRequest(PinPadKey pinPadKey, KeyScheme keyScheme, AccountMode accountMode, String account,
                              int workKeyId, byte[] keyData, boolean withPin, String prompt, int timeout) {
        // Only the key index and payload are taken from the PinPadKey, read once here; a null
        // PinPadKey throws NullPointerException.
        this.keyIndex = pinPadKey.getKeyIndex();
        this.keyPayload = pinPadKey.getPayload();
        this.keyScheme = keyScheme;
        this.accountMode = accountMode;
        this.account = account;
        this.workKeyId = workKeyId;
        // keyData is kept by reference and timeout as given, with no range check.
        this.keyData = keyData;
        this.withPin = withPin;
        this.prompt = prompt;
        this.timeout = timeout;
    }

    @Override
    public Payload createAbortRequest() {
        // Every request gets a new CommandRequest to abort it.
        return new CommandRequest();
    }
}
