// Part of the terminal stand-in (test scope): the EMV and contactless kernel.
package com.pos.terminal.standin;

import static com.pos.terminal.standin.TerminalStandIn.field;
import static com.pos.terminal.standin.TerminalStandIn.message;
import static com.pos.terminal.standin.TerminalStandIn.status;

import com.melnonex.device.command.emv.AidListParam;
import com.melnonex.device.command.emv.CaKeyParam;
import com.melnonex.device.command.emv.ConfigParam;
import com.melnonex.device.command.emv.DataParam;
import com.melnonex.device.command.emv.QpbocParam;
import com.melnonex.device.command.emv.ConfigureParam;
import com.melnonex.device.command.emv.OptionalBytes;
import com.melnonex.device.command.emv.SecondIssuanceParam;
import com.pos.impl.command.emv.ByteResponse;
import com.pos.impl.command.emv.CapabilityParam;
import com.pos.impl.command.emv.ConfigResult;
import com.pos.impl.command.emv.DataResult;
import com.pos.impl.command.emv.EmvDataParam;
import com.pos.impl.command.emv.EncodeParam;
import com.pos.impl.command.emv.EncodeResult;
import com.pos.impl.command.emv.QpbocResult;
import com.pos.impl.command.emv.SecondIssuanceResult;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.response.CommandResponse;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.crypto.Cipher;

public class EmvTerminal {
    /** Execute results: approved offline or online, declined, online request, no AID for the card, card not read. */
    public static final int APPROVED = 0;
    public static final int APPROVED_ONLINE = 1;
    public static final int DECLINED = 2;
    public static final int ONLINE = 15;
    public static final int NO_AID = 254;
    public static final int CARD_ERROR = 255;
    /** The terminal's own transaction type (DF36) of a balance query. */
    static final int BALANCE_QUERY = 37;

    private final TerminalStandIn terminal;
    /** The loaded AIDs (hex), each with its parameters as TLV. */
    public final Map<String, byte[]> aids = new ConcurrentSkipListMap<String, byte[]>();
    /** The loaded CA public keys by RID and index (hex), each as TLV. */
    public final Map<String, byte[]> caKeys = new ConcurrentSkipListMap<String, byte[]>();
    /** The issuer key the stand-in's cards compute their cryptograms with. */
    public byte[] issuerKey = ByteConverter.hexToBytes("404142434445464748494A4B4C4D4E4F");
    /** The kernel's own items, set by configure, that every transaction carries. */
    public final CommandResponse configured = new CommandResponse();
    private volatile boolean online;
    private volatile CommandResponse transaction = new CommandResponse();
    private volatile int result;
    private volatile byte[] reversal;
    /** The DOL request list (BER tags) the transaction's IC data follows, when the host set one. */
    private volatile byte[] dol;
    private int counter;

    EmvTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
        terminal.on(AidListParam.class, request -> {
            int type = field(request, "type");
            byte[] value = field(request, "value");
            String aid = hex(tlv(value).getValue(0x9F06));
            if (type == 1) {
                aids.clear();
            } else if (type == 2) {
                aids.put(aid, value);
            } else if (type == 3) {
                aids.remove(aid);
            }
            return message(OptionalBytes.class, type == 4 ? join(aids.values()) : new byte[0]);
        });
        terminal.on(CaKeyParam.class, request -> {
            int type = field(request, "type");
            byte[] value = field(request, "keyData");
            String rid = hex(tlv(value).getValue(0x9F06));
            String id = rid + hex(tlv(value).getValue(0x9F22));
            if (type == 1) {
                caKeys.keySet().removeIf(key -> key.startsWith(rid));
            } else if (type == 2) {
                caKeys.put(id, value);
            } else if (type == 3) {
                caKeys.remove(id);
            }
            byte[] data = type == 4 ? join(caKeys.values()) : type == 5 ? caKeys.get(id) : null;
            if (type == 5 && rid.isEmpty()) {
                // A key read with no RID takes its index as the key's place among the loaded keys.
                data = caKeys.values().stream().skip(Integer.parseInt(id, 16)).findFirst().orElse(null);
            }
            return message(ByteResponse.class, data == null ? new byte[0] : data);
        });
        terminal.on(CapabilityParam.class, request -> {
            online = field(request, "online");
            return status(TerminalStandIn.OK);
        });
        terminal.on(ConfigParam.class, request -> TerminalStandIn.later(() ->
                message(ConfigResult.class, run(tlv(field(request, "payload")), false), reply())));
        terminal.on(QpbocParam.class, request -> TerminalStandIn.later(() -> {
            CommandResponse config = tlv(field(request, "data"));
            byte code = run(config, true);
            byte[] wanted = config.getValue(0x5C);
            return message(QpbocResult.class, code, wanted == null ? reply() : select(wanted));
        }));
        terminal.on(SecondIssuanceParam.class, request -> message(SecondIssuanceResult.class, complete(tlv(field(request, "data"))),
                transaction.toBytes()));
        terminal.on(DataParam.class, request -> message(DataResult.class, (byte) result,
                select(TerminalStandIn.<byte[]>field(request, "data"))));
        terminal.on(EmvDataParam.class, request -> message(ByteResponse.class, reversal == null ? new byte[0] : reversal));
        terminal.on(ConfigureParam.class, request -> {
            configured.unpack(TerminalStandIn.<byte[]>field(request, "data"));
            return status(TerminalStandIn.OK);
        });
        terminal.on(EncodeParam.class, request -> message(EncodeResult.class, encode(tlv(field(request, "data")))));
    }

    /**
     * The flow on the presented card up to the terminal's decision: application selection among
     * the loaded AIDs, the card's data, and a cryptogram; a balance query answers with the card's
     * balance, a contactless purchase within the balance is approved offline and spends it.
     */
    private byte run(CommandResponse config, boolean contactless) throws Exception {
        Card card = terminal.cards.card;
        CommandResponse tx = new CommandResponse();
        transaction = tx;
        reversal = null;
        byte[] list = terminal.parameters.getValue(contactless ? 0x5F2B : 0x5F2A);
        dol = list == null ? null : ByteConverter.hexToBytes(new String(list, "GBK"));
        String aid = null;
        for (String loaded : aids.keySet()) {
            if (card != null && card.aid.startsWith(loaded)) {
                aid = loaded;
            }
        }
        if (card == null || card.presented == Card.Presented.SWIPED
                || contactless && card.presented != Card.Presented.TAPPED) {
            return decided(CARD_ERROR);
        } else if (aid == null) {
            return decided(NO_AID);
        }
        tx.put(0x9F06, ByteConverter.hexToBytes(aid));
        tx.put(0x4F, ByteConverter.hexToBytes(card.aid));
        tx.put(0x5A, ByteConverter.hexToBytes(card.pan, false));
        tx.put(0x5F24, ByteConverter.hexToBytes(card.expiry + "31"));
        tx.put(0x57, ByteConverter.hexToBytes(card.pan + "D" + card.expiry + card.serviceCode + "0000000000", false));
        tx.put(0x5F34, new byte[]{0x01});
        // The terminal's own tag DF35 carries the track-2 equivalent data (57) again, as TLV.
        CommandResponse track2 = new CommandResponse();
        track2.put(0x57, tx.getValue(0x57));
        tx.put(0xDF35, track2.toBytes());
        for (Integer tag : configured.getTags()) {
            tx.put(tag, configured.getValue(tag));
        }
        for (Map.Entry<Integer, byte[]> item : card.tags.entrySet()) {
            tx.put(item.getKey(), item.getValue());
        }
        for (Integer tag : config.getTags()) {
            tx.put(tag, config.getValue(tag));
        }
        byte[] kind = config.getValue(0xDF36);
        if (contactless && kind != null && ByteConverter.bytesToInt(kind, 0, kind.length, true) == BALANCE_QUERY) {
            // The balance is read from the card; no cryptogram is asked for.
            if (card.tags.containsKey(0x9F79)) {
                tx.put(0x9F5D, card.tags.get(0x9F79));
            }
            return decided(APPROVED);
        }
        tx.put(0x9A, ByteConverter.hexToBytes(new SimpleDateFormat("yyMMdd").format(new Date())));
        tx.put(0x9F21, ByteConverter.hexToBytes(new SimpleDateFormat("HHmmss").format(new Date())));
        tx.put(0x95, new byte[5]);
        tx.put(0x9F36, ByteConverter.intToBytes(++counter, 2, true));
        byte[] unpredictable = new byte[4];
        new SecureRandom().nextBytes(unpredictable);
        tx.put(0x9F37, unpredictable);
        long balance = amount(card.tags.get(0x9F79));
        long amount = amount(config.getValue(0x9F02));
        int code = online ? ONLINE : APPROVED;
        if (contactless) {
            boolean offline = config.getValue(0x9F66) == null && card.tags.containsKey(0x9F79) && amount <= balance;
            code = offline ? APPROVED : ONLINE;
            if (offline) {
                card.tags.put(0x9F79, bcd(balance - amount));
                tx.put(0x9F79, card.tags.get(0x9F79));
                tx.put(0x9F5D, card.tags.get(0x9F79));
            }
        }
        tx.put(0x9F27, new byte[]{(byte) (code == ONLINE ? 0x80 : 0x40)});
        tx.put(0x9F26, cryptogram(tx));
        tx.put(0xDF78, icData(tx));
        tx.put(0xDF79, ksn());
        if (code == ONLINE) {
            reversal = tx.toBytes();
        }
        return decided(code);
    }

    /** The second issuance: the host's response code decides, its other items go to the card. */
    private byte complete(CommandResponse answer) throws Exception {
        CommandResponse tx = transaction;
        if (result != ONLINE) {
            return decided(CARD_ERROR);
        }
        byte[] code = answer.getValue(0x8A);
        boolean approved = code != null && "00".equals(new String(code, "GBK"));
        for (int tag : new int[]{0x8A, 0x89, 0x91}) {
            if (answer.getValue(tag) != null) {
                tx.put(tag, answer.getValue(tag));
            }
        }
        byte[] scripts = new byte[0];
        for (int tag : new int[]{0x71, 0x72}) {
            if (answer.getValue(tag) != null) {
                scripts = ByteConverter.concat(scripts, new byte[]{0x20, 0, 0, 0, 0});
            }
        }
        if (scripts.length > 0) {
            tx.put(0xDF31, scripts);
        }
        tx.put(0x9F27, new byte[]{(byte) (approved ? 0x40 : 0x00)});
        tx.put(0x9F26, cryptogram(tx));
        // The card data after the issuer's answer: the IC data of the final cryptogram, then the script results.
        byte[] ic = icData(tx);
        byte[] results = tx.getValue(0xDF31) == null ? new byte[0] : tx.getValue(0xDF31);
        tx.put(0xDF78, ByteConverter.concat(ByteConverter.concat(new byte[]{(byte) ic.length}, ic),
                ByteConverter.concat(new byte[]{(byte) results.length}, results)));
        reversal = null;
        return decided(approved ? APPROVED_ONLINE : DECLINED);
    }

    private byte decided(int code) {
        result = code;
        return (byte) code;
    }

    /** The card's cryptogram: a CBC MAC under the issuer key over the transaction's data. */
    private byte[] cryptogram(CommandResponse tx) throws Exception {
        byte[] data = new byte[0];
        for (int tag : new int[]{0x9F02, 0x9F03, 0x9F1A, 0x95, 0x5F2A, 0x9A, 0x9C, 0x9F37, 0x9F36, 0x9F27, 0x8A}) {
            if (tx.getValue(tag) != null) {
                data = ByteConverter.concat(data, tx.getValue(tag));
            }
        }
        return PinPadTerminal.mac(issuerKey, data, false);
    }

    /**
     * The transaction's IC data (the items of field 55, or those of the DOL request list when one
     * is set), encrypted under the terminal's track key.
     */
    private byte[] icData(CommandResponse tx) throws Exception {
        CommandResponse items = new CommandResponse();
        for (int tag : new int[]{0x9F26, 0x9F27, 0x9F10, 0x9F37, 0x9F36, 0x95, 0x9A, 0x9C, 0x9F02, 0x5F2A, 0x82, 0x9F1A,
                0x9F03, 0x9F33, 0x9F34, 0x9F35, 0x9F1E, 0x84, 0x9F09, 0x9F41, 0x8A}) {
            if (tx.getValue(tag) != null) {
                items.put(tag, tx.getValue(tag));
            }
        }
        byte[] data = dol == null ? items.toBytes() : select(dol);
        return PinPadTerminal.cipher(Cipher.ENCRYPT_MODE, terminal.cards.trackKey, PinPadTerminal.blocks(data));
    }

    /**
     * The transaction as handed back; an online request with a DOL request list set carries the
     * card's number, the listed items and the terminal's own track-2 data, IC data and KSNs (DF35,
     * DF78, DF79).
     */
    private byte[] reply() {
        return result != ONLINE || dol == null ? transaction.toBytes()
                : ByteConverter.concat(select(ByteConverter.concat(new byte[]{0x5A}, dol)), select(ByteConverter.hexToBytes("DF35DF78DF79")));
    }

    /** The key serial numbers the card data goes with: the PBOC KSN, then the track KSN. */
    private byte[] ksn() {
        byte[] all = terminal.system.ksn;
        return ByteConverter.concat(Arrays.copyOfRange(all, 20, 30), Arrays.copyOfRange(all, 10, 20));
    }

    /**
     * The request's items as TLV, each with the kernel's value where it holds the tag (the current
     * transaction's, else the configured one), else with the value the request gives; items left
     * with no value are left out.
     */
    private byte[] encode(CommandResponse items) {
        CommandResponse built = new CommandResponse();
        for (Integer tag : items.getTags()) {
            byte[] value = transaction.getValue(tag) != null ? transaction.getValue(tag) : configured.getValue(tag);
            value = value != null ? value : items.getValue(tag);
            if (value.length > 0) {
                built.put(tag, value);
            }
        }
        return built.toBytes();
    }

    /** The items of the current transaction named in the BER tag list. */
    private byte[] select(byte[] tags) {
        CommandResponse selected = new CommandResponse();
        CommandResponse tx = transaction;
        for (int i = 0; i < tags.length; ) {
            int tag = tags[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                do {
                    tag = (tag << 8) | (tags[i] & 0xFF);
                } while ((tags[i++] & 0x80) != 0);
            }
            if (tx.getValue(tag) != null) {
                selected.put(tag, tx.getValue(tag));
            }
        }
        return selected.toBytes();
    }

    private static CommandResponse tlv(byte[] data) {
        CommandResponse tlv = new CommandResponse();
        tlv.unpack(data == null ? new byte[0] : data);
        return tlv;
    }

    private static long amount(byte[] bcd) {
        return bcd == null ? 0 : Long.parseLong(ByteConverter.toHexString(bcd));
    }

    private static byte[] bcd(long amount) {
        return ByteConverter.hexToBytes(ByteConverter.padLeft(String.valueOf(amount), 12, '0'));
    }

    private static String hex(byte[] data) {
        return data == null ? "" : ByteConverter.toHexString(data);
    }

    private static byte[] join(Collection<byte[]> items) {
        byte[] joined = new byte[0];
        for (byte[] item : items) {
            joined = ByteConverter.concat(joined, item);
        }
        return joined;
    }
}
