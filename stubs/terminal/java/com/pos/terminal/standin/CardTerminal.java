// Part of the terminal stand-in (test scope): the card readers: the presented card, swiped, inserted or tapped.
package com.pos.terminal.standin;

import static com.pos.terminal.standin.TerminalStandIn.field;
import static com.pos.terminal.standin.TerminalStandIn.message;
import static com.pos.terminal.standin.TerminalStandIn.status;

import com.melnonex.device.command.reader.CardReadRequest;
import com.melnonex.device.command.reader.SimpleMessage;
import com.pos.driver.command.card.UpdateBlockRequest;
import com.pos.driver.command.card.SelectRequest;
import com.pos.impl.command.cardreader.CardReadResponse;
import com.pos.sdk.module.common.iccard.CardStatus;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.response.CommandResponse;
import com.ralritro.impl.command.iccard.ExchangeApduCommand;
import com.ralritro.impl.command.iccard.ExchangeApduResult;
import com.ralritro.impl.command.iccard.GetSlotStatesCommand;
import com.ralritro.impl.command.iccard.GetSlotStatesResult;
import com.ralritro.impl.command.iccard.PowerOnCommand;
import com.ralritro.impl.command.iccard.PowerOnResult;
import com.ralritro.impl.command.iccard.PowerOffCommand;
import com.ralritro.impl.command.nccard.ReadBlockRequest;
import com.ralritro.impl.command.nccard.ReadBlockResponse;
import com.ralritro.impl.command.nccard.ReadRecordRequest;
import com.ralritro.impl.command.nccard.ReadRecordResponse;
import com.ralritro.impl.command.nccard.SelectResponse;
import com.ralritro.impl.command.nccard.SelectSlotRequest;
import com.ralritro.impl.command.nccard.StoreBlockRequest;
import com.ralritro.impl.command.nccard.TransceiveRequest;
import com.ralritro.impl.command.nccard.TransceiveResponse;
import com.ralritro.impl.command.nccard.WriteBlockRequest;
import com.ralritro.impl.command.nccard.WriteRecordAtRequest;
import com.ralritro.impl.command.nccard.WriteRecordRequest;
import com.ralritro.impl.command.nccard.WriteRecordWithKeyRequest;
import com.ralritro.impl.command.swiper.GetSwipeResultRequest;
import com.ralritro.impl.command.swiper.StartDetailedSwipeRequest;
import com.ralritro.impl.command.swiper.StartDetailedSwipeResponse;
import com.ralritro.impl.command.swiper.StartSwipeRequest;
import com.ralritro.impl.command.swiper.StartSwipeResponse;
import com.ralritro.impl.command.swiper.SwipeRequest;
import com.ralritro.impl.command.swiper.SwipeResponse;
import com.ralritro.impl.command.swiper.SwipeResultResponse;
import com.ralritro.swipe.SwipeDetailStatus;
import com.ralritro.swipe.SwipeStatus;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class CardTerminal {
    /** Status of a card wait abandoned on request and of a card that is not there ("not found" to the drivers). */
    static final String NOT_FOUND = "06";
    /** The reader bit (as CardReadRequest and CardReadResponse carry it) of each way a card is presented. */
    private static final int[] READERS = {1, 2, 4};

    private final TerminalStandIn terminal;
    /** The key the swiper encrypts tracks with (triple DES), and its key serial number. */
    public final byte[] trackKey;
    public final byte[] ksn = new byte[10];
    /** Whether the inserted IC card is powered. */
    private volatile boolean powered;

    CardTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
        try {
            trackKey = KeyGenerator.getInstance("DESede").generateKey().getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new SecureRandom().nextBytes(ksn);
        terminal.on(CardReadRequest.class, this::waitForCard);
        terminal.on(SimpleMessage.class, request -> status(TerminalStandIn.OK));

        terminal.on(StartSwipeRequest.class, request -> {
            Card swiped = presented(Card.Presented.SWIPED);
            if (swiped == null) {
                return message(StartSwipeResponse.class, SwipeStatus.SWIP_FAILED);
            }
            boolean encrypt = !TerminalStandIn.<String>field(request, "pinSaKey").isEmpty();
            byte[][] tracks = tracks(swiped, field(request, "tracks"), encrypt);
            byte[] name = swiped.name.getBytes("GBK");
            byte[] extended = ByteConverter.concat(ByteConverter.concat(ByteConverter.intToBytes(name.length, 2, true), name), new byte[16]);
            return message(StartSwipeResponse.class, SwipeStatus.SUCCESS, account(swiped, encrypt), hash(swiped),
                    tracks[0], tracks[1], (swiped.expiry + swiped.serviceCode).getBytes("GBK"), swiped.serviceCode.getBytes("GBK"),
                    encrypt ? ByteConverter.toHexString(ksn) : null, extended);
        });
        terminal.on(SwipeRequest.class, request -> {
            Card swiped = presented(Card.Presented.SWIPED);
            if (swiped == null) {
                return message(SwipeResponse.class, SwipeStatus.SWIP_FAILED);
            }
            byte[][] tracks = tracks(swiped, field(request, "tracks"), false);
            return message(SwipeResponse.class, SwipeStatus.SUCCESS, account(swiped, false), hash(swiped),
                    tracks[0], tracks[1], tracks[2], swiped.expiry, swiped.serviceCode);
        });
        terminal.on(GetSwipeResultRequest.class, request -> {
            Card swiped = presented(Card.Presented.SWIPED);
            if (swiped == null) {
                return message(SwipeResultResponse.class, SwipeStatus.SWIP_FAILED);
            }
            byte[][] tracks = tracks(swiped, field(request, "tracks"), false);
            return message(SwipeResultResponse.class, SwipeStatus.SUCCESS, account(swiped, false), hash(swiped),
                    read(tracks), tracks[0], tracks[1], tracks[2]);
        });
        terminal.on(StartDetailedSwipeRequest.class, request -> {
            Card swiped = presented(Card.Presented.SWIPED);
            if (swiped == null) {
                return message(StartDetailedSwipeResponse.class, SwipeDetailStatus.SWIP_FAILED);
            }
            boolean encrypt = !TerminalStandIn.<String>field(request, "key").isEmpty();
            byte[][] tracks = tracks(swiped, field(request, "tracks"), encrypt);
            for (int i = 0; encrypt && i < tracks.length; i++) {
                // The encrypted tracks are answered as hex text, which the reader driver hands on as it is.
                tracks[i] = tracks[i] == null ? null : ByteConverter.toHexString(tracks[i]).getBytes("GBK");
            }
            return message(StartDetailedSwipeResponse.class, SwipeDetailStatus.SUCCESS, account(swiped, encrypt), hash(swiped),
                    read(tracks), tracks[0], tracks[1], tracks[2], account(swiped, encrypt), swiped.expiry, encrypt ? ksn : null, null);
        });

        terminal.on(PowerOnCommand.class, request -> {
            Card inserted = presented(Card.Presented.INSERTED);
            if (inserted == null) {
                return status(NOT_FOUND);
            }
            powered = true;
            return message(PowerOnResult.class, ByteConverter.hexToBytes(inserted.atr));
        });
        terminal.on(PowerOffCommand.class, request -> {
            powered = false;
            return status(TerminalStandIn.OK);
        });
        terminal.on(ExchangeApduCommand.class, request -> {
            Card inserted = presented(Card.Presented.INSERTED);
            if (inserted == null || !powered) {
                return status(NOT_FOUND);
            }
            return message(ExchangeApduResult.class, apdu(inserted, field(request, "apdu")));
        });
        terminal.on(GetSlotStatesCommand.class, request -> {
            CardStatus slot = presented(Card.Presented.INSERTED) == null ? CardStatus.NO_CARD
                    : powered ? CardStatus.CARD_POWERED : CardStatus.CARD_INSERTED;
            return message(GetSlotStatesResult.class, new byte[]{(byte) slot.ordinal()});
        });

        terminal.on(SelectRequest.class, request -> {
            Card tapped = presented(Card.Presented.TAPPED);
            if (tapped == null) {
                return status(NOT_FOUND);
            }
            // Card type 1 is a memory card (it has blocks), 2 a contactless CPU card.
            return message(SelectResponse.class, 0, tapped.blocks.isEmpty() ? 2 : 1, ByteConverter.hexToBytes(tapped.uid));
        });
        terminal.on(SelectSlotRequest.class, request -> status(TerminalStandIn.OK));
        terminal.on(TransceiveRequest.class, request -> {
            Card tapped = presented(Card.Presented.TAPPED);
            return tapped == null ? status(NOT_FOUND) : message(TransceiveResponse.class, apdu(tapped, field(request, "data")));
        });
        terminal.on(ReadBlockRequest.class, request -> {
            byte[] block = block(field(request, "block"));
            return block == null ? status(NOT_FOUND) : message(ReadBlockResponse.class, block);
        });
        terminal.on(WriteBlockRequest.class, request -> write(field(request, "block"), 0, field(request, "data")));
        terminal.on(StoreBlockRequest.class, request -> write(field(request, "block"), 0, field(request, "data")));
        terminal.on(UpdateBlockRequest.class, request -> write(field(request, "block"), 0, field(request, "data")));
        // A record is the memory card's block of that number.
        terminal.on(ReadRecordRequest.class, request -> {
            byte[] record = block(field(request, "record"));
            return record == null ? status(NOT_FOUND) : message(ReadRecordResponse.class, record);
        });
        terminal.on(WriteRecordRequest.class, request -> write(field(request, "record"), field(request, "offset"), field(request, "data")));
        terminal.on(WriteRecordAtRequest.class, request -> write(field(request, "record"), field(request, "offset"), field(request, "data")));
        terminal.on(WriteRecordWithKeyRequest.class, request -> write(field(request, "record"), 0, field(request, "data")));
    }

    /** The card now at the terminal, or null. */
    public volatile Card card;

    /** A test presents a card: swiped, inserted or tapped as the card says. */
    public void present(Card card) {
        powered = false;
        this.card = card;
    }

    /** The card is taken away. */
    public void remove() {
        powered = false;
        card = null;
    }

    private Card presented(Card.Presented how) {
        Card now = card;
        return now != null && now.presented == how ? now : null;
    }

    /**
     * Waits on the terminal's own thread for a card at one of the readers asked for, until the
     * request's timeout passes or the terminal is told to abandon it.
     */
    private Object waitForCard(CardReadRequest request) throws Exception {
        final byte readers = TerminalStandIn.<Byte>field(request, "flags");
        final long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(TerminalStandIn.<Integer>field(request, "timeout"));
        final int aborts = terminal.abandons.get();
        return TerminalStandIn.later(() -> {
            while (terminal.abandons.get() == aborts) {
                Card now = card;
                if (now != null && (readers & READERS[now.presented.ordinal()]) != 0) {
                    return message(CardReadResponse.class, (byte) READERS[now.presented.ordinal()]);
                }
                if (System.currentTimeMillis() >= end) {
                    return status(TerminalStandIn.DEVICE_TIMEOUT);
                }
                Thread.sleep(20);
            }
            return status(NOT_FOUND);
        });
    }

    /** Tracks 1 and 2 of the swiped card (it has no third), those selected, encrypted when asked. */
    private byte[][] tracks(Card swiped, byte selected, boolean encrypt) throws Exception {
        String[] data = {"B" + swiped.pan + "^" + swiped.name + "^" + swiped.expiry + swiped.serviceCode,
                swiped.pan + "=" + swiped.expiry + swiped.serviceCode, null};
        byte[][] tracks = new byte[3][];
        for (int i = 0; i < tracks.length; i++) {
            if ((selected & (1 << i)) != 0 && data[i] != null) {
                tracks[i] = data[i].getBytes("GBK");
                if (encrypt) {
                    tracks[i] = PinPadTerminal.cipher(Cipher.ENCRYPT_MODE, trackKey, PinPadTerminal.blocks(tracks[i]));
                }
            }
        }
        return tracks;
    }

    private static byte read(byte[][] tracks) {
        byte flags = 0;
        for (int i = 0; i < tracks.length; i++) {
            flags |= tracks[i] == null ? 0 : 1 << i;
        }
        return flags;
    }

    /** The account number, masked but for the first six and last four digits when the tracks are encrypted. */
    private static String account(Card swiped, boolean masked) {
        String pan = swiped.pan;
        return masked ? pan.substring(0, 6) + "******************".substring(0, pan.length() - 10) + pan.substring(pan.length() - 4) : pan;
    }

    static String hash(Card swiped) throws Exception {
        return ByteConverter.toHexString(MessageDigest.getInstance("SHA-1").digest(swiped.pan.getBytes("GBK")));
    }

    private byte[] block(int number) {
        Card tapped = presented(Card.Presented.TAPPED);
        return tapped == null ? null : tapped.blocks.get(number);
    }

    private Object write(int number, int offset, byte[] data) {
        Card tapped = presented(Card.Presented.TAPPED);
        if (tapped == null) {
            return status(NOT_FOUND);
        }
        byte[] block = tapped.blocks.containsKey(number) ? tapped.blocks.get(number) : new byte[0];
        block = Arrays.copyOf(block, Math.max(block.length, offset + data.length));
        System.arraycopy(data, 0, block, offset, data.length);
        tapped.blocks.put(number, block);
        return status(TerminalStandIn.OK);
    }

    /**
     * The card's response APDU: SELECT by its AID, READ RECORD of its records (SFI 1) and GET DATA of
     * its tags; any other instruction is not supported.
     */
    static byte[] apdu(Card card, byte[] command) throws Exception {
        // Only the instruction, P1, P2 and Lc are read. The class byte and any Le are never
        // checked, so every class gets the same answer, whereas a card following ISO 7816-4 may
        // refuse a class it does not support with 6E00.
        int ins = command[1] & 0xFF;
        byte[] data;
        // P2 is not read, so a SELECT asking for the next occurrence gets the same FCI again. An
        // EMV card with no further matching application answers such a request with 6A82 instead.
        if (ins == 0xA4 && command[2] == 0x04) {
            String aid = ByteConverter.toHexString(Arrays.copyOfRange(command, 5, 5 + (command[4] & 0xFF)));
            if (!card.aid.startsWith(aid)) {
                return ByteConverter.hexToBytes("6A82");
            }
            CommandResponse proprietary = new CommandResponse();
            proprietary.put(0x50, card.tags.get(0x50));
            proprietary.put(0x9F38, card.tags.get(0x9F38));
            CommandResponse fci = new CommandResponse();
            fci.put(0x84, ByteConverter.hexToBytes(card.aid));
            fci.put(0xA5, proprietary.toBytes());
            data = template(0x6F, fci);
        } else if (ins == 0xB2) {
            List<byte[]> records = records(card);
            int number = command[2] & 0xFF;
            // Only the SFI in the top five bits of P2 is checked, and only SFI 1 exists. ISO
            // 7816-4 gives meaning to the low three bits (100 means P1 is a record number), but
            // they are ignored here.
            if ((command[3] & 0xFF) >> 3 != 1 || number < 1 || number > records.size()) {
                return ByteConverter.hexToBytes("6A83");
            }
            data = records.get(number - 1);
        } else if (ins == 0xCA) {
            int tag = ByteConverter.bytesToInt(command, 2, 2, true);
            if (!card.tags.containsKey(tag)) {
                return ByteConverter.hexToBytes("6A88");
            }
            CommandResponse object = new CommandResponse();
            object.put(tag, card.tags.get(tag));
            data = object.toBytes();
        } else {
            // Every other instruction gets 6D00, instruction not supported. This includes GET
            // PROCESSING OPTIONS and GENERATE AC, which an EMV card answers.
            return ByteConverter.hexToBytes("6D00");
        }
        return ByteConverter.concat(data, ByteConverter.hexToBytes("9000"));
    }

    /** Record 1 holds the card's own data (track 2 equivalent, PAN, name, expiry, service code), record 2 its tags. */
    private static List<byte[]> records(Card card) throws Exception {
        CommandResponse own = new CommandResponse();
        own.put(0x57, ByteConverter.hexToBytes(even(card.pan + "D" + card.expiry + card.serviceCode)));
        own.put(0x5A, ByteConverter.hexToBytes(even(card.pan)));
        own.put(0x5F20, card.name);
        YearMonth expiry = YearMonth.of(2000 + Integer.parseInt(card.expiry.substring(0, 2)), Integer.parseInt(card.expiry.substring(2)));
        own.put(0x5F24, ByteConverter.hexToBytes(card.expiry + expiry.atEndOfMonth().getDayOfMonth()));
        own.put(0x5F30, ByteConverter.hexToBytes("0" + card.serviceCode));
        List<byte[]> records = new ArrayList<byte[]>();
        records.add(template(0x70, own));
        if (!card.tags.isEmpty()) {
            CommandResponse tags = new CommandResponse();
            for (Map.Entry<Integer, byte[]> tag : card.tags.entrySet()) {
                tags.put(tag.getKey(), tag.getValue());
            }
            records.add(template(0x70, tags));
        }
        return records;
    }

    private static byte[] template(int tag, CommandResponse content) {
        CommandResponse template = new CommandResponse();
        template.put(tag, content.toBytes());
        return template.toBytes();
    }

    private static String even(String digits) {
        return digits.length() % 2 == 0 ? digits : digits + "F";
    }
}
