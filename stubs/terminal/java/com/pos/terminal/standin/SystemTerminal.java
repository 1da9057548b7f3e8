// Part of the terminal stand-in (test scope): the device manager (date, firmware) and the security part (info, authentication).
package com.pos.terminal.standin;

import static com.pos.terminal.standin.TerminalStandIn.OK;
import static com.pos.terminal.standin.TerminalStandIn.field;
import static com.pos.terminal.standin.TerminalStandIn.message;
import static com.pos.terminal.standin.TerminalStandIn.status;

import com.pos.driver.command.terminal.DeviceInfoState;
import com.pos.driver.command.terminal.TerminalInfoRequest;
import com.pos.driver.command.terminal.StateInfoRequest;
import com.pos.driver.command.terminal.ChallengeResponse;
import com.pos.driver.command.terminal.AuthRequest;
import com.pos.driver.command.terminal.TerminalInfo;
import com.pos.sdk.module.impl.manager.ResultCode;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.device.ProcessStage;
import com.ralritro.impl.command.devicemanager.GetCountCommand;
import com.ralritro.impl.command.devicemanager.GetCountResult;
import com.ralritro.impl.command.devicemanager.GetDateCommand;
import com.ralritro.impl.command.devicemanager.GetDateResult;
import com.ralritro.impl.command.devicemanager.ProcessCommand;
import com.ralritro.impl.command.devicemanager.ProcessCommandResult;
import com.ralritro.impl.command.devicemanager.SetDateCommand;
import com.ralritro.impl.command.devicemanager.SetPositionCommand;
import com.ralritro.impl.command.security.AuthResponse;
import com.ralritro.impl.command.security.ChallengeRequest;
import com.ralritro.sdk.module.api.device.PersonalizationState;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SystemTerminal {
    private final TerminalStandIn terminal;

    /** The terminal's identity, as its info replies give it. */
    public volatile String sn = "SN0000123456";
    public volatile String csn = "CSN0012345678";
    public volatile String model = "STANDIN-1";
    public volatile String appVersion = "1.0.3";
    public volatile String firmwareVersion = "2.1.0";
    public volatile String hardwareVersion = "H1";
    public volatile String bootVersion = "1.0";
    public volatile String customSn = "CUSTOM-01";
    public volatile byte[] udid = ByteConverter.hexToBytes("0102030405060708", true);
    /** Bits 7 to 0: audio, Bluetooth, USB, magnetic, IC, contactless, printer, display. */
    public volatile int capabilities = 0x7F;
    public volatile byte[] pid = {0x00, 0x30};
    public volatile byte[] vid = {0x12, 0x34};
    /** The PIN, track and PBOC KSNs, 10 bytes each. */
    public volatile byte[] ksn = ByteConverter.hexToBytes(
            "FFFF0000000001E00001" + "FFFF0000000002E00002" + "FFFF0000000003E00003", true);
    /** The terminal's authentication key (triple DES). */
    public volatile byte[] authKey = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA98765432100123456789ABCDEF", true);
    /** Where the terminal's clock stands from the host's, in milliseconds. */
    private volatile long clockOffset;
    /** How often the device manager was reset (its count). */
    public volatile int resets;
    /** The device position last set: x, y, width and height. */
    public final int[] position = new int[4];
    /** The firmware image the terminal is offered (a test presents it), the blocks received, and the image installed. */
    public volatile byte[] image;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private boolean receiving;
    public volatile byte[] installed;

    SystemTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
        terminal.on(GetDateCommand.class, request -> message(GetDateResult.class,
                new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis() + clockOffset)));
        terminal.on(SetDateCommand.class, request -> {
            clockOffset = new SimpleDateFormat("yyyyMMddHHmmss").parse(TerminalStandIn.<String>field(request, "dateTime"))
                    .getTime() - System.currentTimeMillis();
            return status(OK);
        });
        terminal.on(SetPositionCommand.class, request -> {
            String[] names = {"x", "y", "width", "height"};
            for (int i = 0; i < names.length; i++) {
                position[i] = field(request, names[i]);
            }
            return status(OK);
        });
        terminal.on(GetCountCommand.class, request -> {
            synchronized (received) {
                receiving = false;
            }
            return message(GetCountResult.class, ++resets);
        });
        terminal.on(ProcessCommand.class, this::process);
        terminal.on(TerminalInfoRequest.class, request -> message(TerminalInfo.class, sn, PersonalizationState.PERSONALIZED,
                appVersion, udid, capabilities, firmwareVersion, csn, ksn, pid, vid, customSn, model));
        terminal.on(StateInfoRequest.class, request -> message(DeviceInfoState.class, sn, (byte) 0, appVersion,
                ByteConverter.toHexString(udid), capabilities, firmwareVersion, csn, ByteConverter.toHexString(ksn),
                pid, ByteConverter.toHexString(vid), customSn, model, bootVersion.getBytes("GBK"), hardwareVersion));
        terminal.on(ChallengeRequest.class, request -> {
            byte[] challenge = new byte[8];
            new SecureRandom().nextBytes(challenge);
            return message(ChallengeResponse.class, challenge);
        });
        // The answer to a host's random: the random encrypted under the terminal's key, and its HMAC.
        terminal.on(AuthRequest.class, request -> {
            byte[] random = field(request, "payload");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(authKey, "HmacSHA1"));
            return message(AuthResponse.class,
                    PinPadTerminal.cipher(Cipher.ENCRYPT_MODE, authKey, PinPadTerminal.blocks(random)), mac.doFinal(random));
        });
    }

    /** The firmware stages: START begins the image, UPDATING adds a block, END checks and installs it. */
    private Object process(ProcessCommand request) throws Exception {
        ProcessStage stage = field(request, "stage");
        byte[] data = field(request, "data");
        ResultCode result = ResultCode.SUCCESS;
        synchronized (received) {
            if (stage == ProcessStage.START) {
                received.reset();
                receiving = true;
            }
            if (!receiving) {
                result = ResultCode.FAILED;
            } else if (stage != ProcessStage.END) {
                received.write(data);
            } else {
                receiving = false;
                if (Arrays.equals(received.toByteArray(), image)) {
                    installed = received.toByteArray();
                } else {
                    result = ResultCode.FAILED;
                }
            }
        }
        return message(ProcessCommandResult.class, result, null, null);
    }
}
