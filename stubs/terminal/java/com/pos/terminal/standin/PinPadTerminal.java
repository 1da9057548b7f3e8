// Part of the terminal stand-in (test scope): the PIN pad and its keys.
package com.pos.terminal.standin;

import static com.pos.terminal.standin.TerminalStandIn.field;
import static com.pos.terminal.standin.TerminalStandIn.message;
import static com.pos.terminal.standin.TerminalStandIn.status;

import com.pos.api.device.module.pinpad.PinStatus;
import com.pos.impl.protocol.pinpad.DecryptPinBlockRequest;
import com.pos.impl.protocol.pinpad.DecryptPinBlockResponse;
import com.pos.impl.protocol.pinpad.MacRequest;
import com.pos.impl.protocol.pinpad.MacResponse;
import com.pos.impl.protocol.pinpad.LoadWorkKeyRequest;
import com.pos.impl.protocol.pinpad.LoadWorkKeyResponse;
import com.pos.impl.protocol.pinpad.EncryptPinBlockRequest;
import com.pos.impl.protocol.pinpad.EncryptPinBlockResponse;
import com.pos.impl.protocol.pinpad.InputResponse;
import com.pos.impl.protocol.pinpad.LoadMainKeyRequest;
import com.pos.impl.protocol.pinpad.LoadMainKeyResponse;
import com.pos.impl.protocol.pinpad.Notification;
import com.pos.impl.protocol.pinpad.PollRequest;
import com.pos.impl.protocol.pinpad.PollResponse;
import com.pos.impl.protocol.pinpad.PinInputRequest;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.pin.AccountMode;
import com.ralritro.pin.MacMode;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PinPadTerminal {
    /** The keypad's enter and cancel keys (the digits are the PIN). */
    public static final char ENTER = '\n';
    public static final char CANCEL = 0x1B;
    /** Answer code of a key refused: no main key, or a check value that does not match. */
    public static final String REFUSED = "A6";
    /** Status of a request that names a key the pad does not hold, and of an entry abandoned. */
    static final String NO_KEY = "61";
    static final String CANCELLED = "06";

    private final TerminalStandIn terminal;
    /** The keys held, by index: main keys and working keys. */
    public final Map<Integer, byte[]> keys = new ConcurrentHashMap<Integer, byte[]>();
    /** The transport main key that main keys come encrypted under (the reader driver's default). */
    public byte[] transportKey = "TMK_PLACEHOLDER_".getBytes();
    /** The key serial number given with each PIN block; its counter goes up per block. */
    public final byte[] ksn = ByteConverter.hexToBytes("FFFF9876543210E00000");

    PinPadTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
        terminal.on(LoadMainKeyRequest.class, request -> {
            byte[] key = cipher(Cipher.DECRYPT_MODE, transportKey, field(request, "keyData"));
            keys.put(field(request, "keyIndex"), key);
            return message(LoadMainKeyResponse.class, "00", checkValue(key));
        });
        terminal.on(LoadWorkKeyRequest.class, request -> {
            byte[] main = keys.get(field(request, "mainKeyIndex"));
            byte[] data = field(request, "keyData");
            int keyLength = data.length - data.length % 8;
            if (main == null) {
                return message(LoadWorkKeyResponse.class, REFUSED, new byte[0]);
            }
            byte[] key = cipher(Cipher.DECRYPT_MODE, main, Arrays.copyOf(data, keyLength));
            byte[] check = checkValue(key);
            if (keyLength < data.length && !Arrays.equals(check, Arrays.copyOfRange(data, keyLength, data.length))) {
                return message(LoadWorkKeyResponse.class, REFUSED, new byte[0]);
            }
            keys.put(field(request, "workKeyIndex"), key);
            return message(LoadWorkKeyResponse.class, "00", check);
        });
        terminal.on(MacRequest.class, request -> {
            byte[] key = keys.get(field(request, "keyIndex"));
            return key == null ? status(NO_KEY) : message(MacResponse.class,
                    mac(key, field(request, "data"), field(request, "algorithm") == MacMode.MAC_ECB));
        });
        terminal.on(EncryptPinBlockRequest.class, request -> {
            byte[] key = keys.get(field(request, "keyIndex"));
            return key == null ? status(NO_KEY) : message(EncryptPinBlockResponse.class,
                    cipher(Cipher.ENCRYPT_MODE, key, blocks(field(request, "pin"))));
        });
        terminal.on(DecryptPinBlockRequest.class, request -> {
            byte[] key = keys.get(field(request, "keyIndex"));
            return key == null ? status(NO_KEY) : message(DecryptPinBlockResponse.class,
                    cipher(Cipher.DECRYPT_MODE, key, blocks(field(request, "pin"))));
        });
        terminal.on(PinInputRequest.class, request -> TerminalStandIn.later(() -> enterPin(request)));
        terminal.on(PollRequest.class, request -> TerminalStandIn.later(() -> poll(request)));
    }

    /**
     * The digits typed (at most max, each reported when asked) until enter; or how the entry ended
     * instead: null for cancel, a status for the wait running out or an abandon from the library.
     */
    private Object typePin(int seconds, int max, boolean progress) throws Exception {
        int abandons = terminal.arrivalAborts();
        long deadline = System.currentTimeMillis() + 1000L * seconds;
        StringBuilder pin = new StringBuilder();
        while (true) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return status(TerminalStandIn.DEVICE_TIMEOUT);
            }
            char key = terminal.nextKey(Math.min(left, 50), abandons);
            if (terminal.abandons.get() != abandons) {
                return status(CANCELLED);
            } else if (key == CANCEL) {
                return null;
            } else if (key == ENTER) {
                return pin.toString();
            } else if (Character.isDigit(key) && pin.length() < max) {
                pin.append(key);
                if (progress) {
                    terminal.progress(message(Notification.class, pin.length()));
                }
            }
        }
    }

    /**
     * Reads a PIN of at most the request's length for the IC card. The request names no key, so the
     * block is the plain one the card's offline PIN check takes (ISO 9564 format 2).
     */
    private Object poll(PollRequest request) throws Exception {
        int max = Math.min(TerminalStandIn.<Integer>field(request, "maxLen"), 12);
        Object typed = typePin(TerminalStandIn.<Byte>field(request, "seconds") & 0xFF, max, false);
        if (!(typed instanceof String)) {
            return typed != null ? typed : message(PollResponse.class, PinStatus.CANCEL);
        }
        String pin = (String) typed;
        String plain = "2" + Integer.toHexString(pin.length()) + pin;
        return message(PollResponse.class, PinStatus.ENSURE, ByteConverter.hexToBytes(ByteConverter.padRight(plain, 16, 'F')),
                pin.length());
    }

    /** Reads the PIN typed and gives its block under the request's key. */
    private Object enterPin(PinInputRequest request) throws Exception {
        Object typed = typePin(field(request, "timeout"), 12, true);
        if (!(typed instanceof String)) {
            return typed != null ? typed : message(InputResponse.class, 6, null, 0, null);
        }
        String pin = (String) typed;
        byte[] key = keys.get(field(request, "keyIndex"));
        if (key == null) {
            return status(NO_KEY);
        }
        byte[] block = new byte[8];
        if (pin.length() > 0) {
            block = pinBlock(key, pin.toString(), account(request));
        }
        ksn[ksn.length - 1]++;
        return message(InputResponse.class, 0, block, pin.length(), ksn.clone());
    }

    /** The account of the request, or in account-hash mode the swiped card's (the request gives its hash or masked account). */
    private String account(PinInputRequest request) throws Exception {
        String account = field(request, "account");
        Card swiped = terminal.cards.card;
        if (field(request, "accountMode") == AccountMode.USE_ACCT_HASH && swiped != null) {
            return swiped.pan;
        }
        return account;
    }

    /** ISO 9564 format 0: the PIN field XOR the account field (12 digits before the check digit). */
    static byte[] pinBlock(byte[] key, String pin, String account) throws Exception {
        byte[] pinField = ByteConverter.hexToBytes(ByteConverter.padRight("0" + pin.length() + pin, 16, 'F'));
        String digits = account == null ? "" : account.replaceAll("[^0-9]", "");
        String pan = digits.length() < 13 ? "" : digits.substring(digits.length() - 13, digits.length() - 1);
        byte[] panField = ByteConverter.hexToBytes(ByteConverter.padLeft(pan, 16, '0'));
        for (int i = 0; i < 8; i++) {
            pinField[i] ^= panField[i];
        }
        return cipher(Cipher.ENCRYPT_MODE, key, pinField);
    }

    /** X9.9: the last block of the CBC encryption; ECB: the XOR of the blocks, encrypted. */
    static byte[] mac(byte[] key, byte[] data, boolean ecb) throws Exception {
        byte[] padded = blocks(data);
        byte[] mac = new byte[8];
        for (int i = 0; i < padded.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                mac[j] ^= padded[i + j];
            }
            if (!ecb) {
                mac = cipher(Cipher.ENCRYPT_MODE, key, mac);
            }
        }
        return ecb ? cipher(Cipher.ENCRYPT_MODE, key, mac) : mac;
    }

    /** The first 4 bytes of the key's encryption of zeros. */
    static byte[] checkValue(byte[] key) throws Exception {
        return Arrays.copyOf(cipher(Cipher.ENCRYPT_MODE, key, new byte[8]), 4);
    }

    /** The data padded with zeros to whole 8-byte blocks. */
    static byte[] blocks(byte[] data) {
        return Arrays.copyOf(data, (data.length + 7) / 8 * 8);
    }

    /** DES (8-byte key) or triple DES (16 or 24 bytes) in ECB mode. */
    static byte[] cipher(int mode, byte[] key, byte[] data) throws Exception {
        byte[] doubleKey = key.length == 8 ? ByteConverter.concat(key, key) : key;
        byte[] tripleKey = doubleKey.length == 24 ? doubleKey : ByteConverter.concat(doubleKey, Arrays.copyOf(doubleKey, 8));
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(tripleKey, "DESede"));
        return cipher.doFinal(data);
    }
}
