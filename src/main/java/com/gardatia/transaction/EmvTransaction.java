/*
 * Runs one EMV transaction as a small state machine guarded by one lock. The flags started,
 * closed, online and cardDone, the current level, the last info and the config change only inside
 * that lock. The caller fills the configuration through authorizeFull and processData; start then
 * fixes the amounts and hands the whole config to the terminal on a step thread, so everything
 * meant for the terminal must be written before start. Once any path sets closed, later results
 * are dropped. Listener callbacks are always made outside the lock, so a listener may call back
 * into the transaction, e.g. completeOnline from onOnlineRequest.
 */
package com.gardatia.transaction;

import com.pos.api.module.common.emv.EmvException;
import com.pos.core.AbstractDevice;
import com.pos.sdk.common.Config;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.SecondIssuanceRequest;
import com.pos.sdk.driver.device.emv.TagData;
import com.pos.sdk.driver.device.emv.TransactionListener;
import com.pos.sdk.driver.device.emv.TransactionProcessor;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.AppConstants;
import com.ralritro.api.response.CommandResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;

/**
 * One EMV transaction on the terminal, run through EmvDevice. Each step of the flow (start,
 * second issuance, abandon) runs on a thread of its own and reports to the listener, so a failure
 * in it reaches onError, not the caller; the tag reads and setOnline run on the caller's thread.
 * Calls that need a pending online request throw IllegalStateException without one.
 * <p>
 * The steps are the PriorityLevels of the list given, lowest first; LEVEL_0, the start, is in
 * every list:
 * <ul>
 * <li>LEVEL_0: ConfigParam starts the flow: the terminal selects the application, reads the card
 * and hands the transaction back with its execute result. onStart follows.</li>
 * <li>LEVEL_2: only the card data is wanted: the terminal's flow is abandoned and onResult reports
 * the data (success when the card number was read).</li>
 * <li>LEVEL_4: the terminal's decision. Execute result 15 asks for online processing: onOnlineRequest
 * hands over the data, and the transaction
 * waits for the issuer's answer (completeOnline, processResponse) or for commit, onlineFailed,
 * finish, rollback or cancel. 0, 1, 13 and 17 are an approval, anything else a decline or
 * failure: onResult(approved, data, false).</li>
 * </ul>
 * Execute result 255 (the chip could not be read) ends any step with onFallback, the fall-back to
 * the magnetic stripe. The second issuance ends with onResult(approved, data, true). Failures are
 * reported with onError. onConfirmPrompt and onPinPrompt are not used: confirmation and PIN prompts are up
 * to the caller.
 */
class EmvTransaction implements TransactionProcessor {
    private static final Logger LOG = LoggerFactory.getLogger(EmvTransaction.class);
    /**
     * Resolved once when the class loads, so an unknown Config.CHARSET_NAME fails class
     * initialisation. It encodes the texts and decodes the 8A response code.
     */
    private static final Charset CHARSET = Charset.forName(Config.CHARSET_NAME);
    /**
     * Execute result: the terminal asks for online processing.
     */
    static final int RESULT_ONLINE = 15;
    /**
     * Execute result: the chip could not be read, so the card falls back to its stripe.
     */
    static final int RESULT_FALLBACK = 0xFF;
    /**
     * Authorisation response code of a transaction that could not go online.
     */
    private static final String UNABLE_TO_GO_ONLINE = "Z3";
    /**
     * Items of the configuration with no field in EmvConfig: the terminal's own transaction type
     * (1 purchase, 11 electronic cash purchase, 13 inquiry, 33 load, 37 balance, 10 log; one
     * byte), the caller's data (e.g. the random data the card data is encrypted with) and the two
     * texts, in DF38 and DF39 as the contactless request carries them.
     */
    private static final int TAG_TRANSACTION_KIND = 0xDF36;
    private static final int TAG_DATA = 0xDF37;
    static final int TAG_TEXT1 = 0xDF38;
    static final int TAG_TEXT2 = 0xDF39;

    /**
     * Every terminal call goes through this device's EMV module, which emv() fetches afresh each
     * time. reset on the device itself is how the terminal's flow is dropped.
     */
    private final AbstractDevice device;
    private final TransactionListener listener;
    /**
     * Kept by reference; decide reads it on a step thread each time it moves to the next level.
     */
    private final List<PriorityLevel> levels;
    /**
     * The amounts, transaction type and tags sent to the terminal. Written under the lock, then
     * passed once to startTransaction by begin.
     */
    private final EmvConfig config = new EmvConfig();
    /**
     * Guards the flags, level, info and the writes to config. The listener is never called while
     * this lock is held.
     */
    private final Object lock = new Object();
    /**
     * Starts at LEVEL_0 and moves up through nextHigher once per decide.
     */
    private PriorityLevel level = PriorityLevel.LEVEL_0;
    /**
     * The transaction as the terminal last handed it back.
     */
    private EmvTransInfo info;
    /**
     * Set by the first start and never cleared, so a second start throws.
     */
    private boolean started;
    /**
     * Waiting for the issuer's answer.
     */
    private boolean online;
    /**
     * finish ended the card's part: the issuer's answer only decides the result.
     */
    private boolean cardDone;
    /**
     * Final once set. close, fail, cancel and complete set it, and so does begin when the terminal
     * returns null. begin, fail, complete and the online branch of decide return early when it is
     * already set.
     */
    private boolean closed;

    EmvTransaction(AbstractDevice device, TransactionListener listener, List<PriorityLevel> levels) {
        this.device = device;
        this.listener = listener;
        this.levels = levels;
    }

    /**
     * Looks the module up on every call, with an unchecked cast to EmvDevice.
     */
    private EmvDevice emv() {
        return (EmvDevice) device.getModule(AppConstants.COMMON_EMV);
    }

    /**
     * Starts the transaction for the amount and the other amount (9F03, none when null), in yuan,
     * with what the authorize methods and processData put into the configuration. Returns at once.
     */
    void start(BigDecimal amount, BigDecimal otherAmount, final boolean forceOnline) {
        synchronized (lock) {
            // closed is also checked, so a start after cancel throws instead of running.
            if (started || closed) {
                throw new IllegalStateException("transaction already started");
            }
            // The amount goes into config under the lock, so it cannot interleave with processData
            // or authorizeFull writes. toCents can throw here, before started is set, so the
            // caller sees the exception and the transaction stays unstarted.
            config.setAmount(toCents(amount));
            // Written only when given, so a null other amount leaves any 9F03 set through
            // processData in place.
            if (otherAmount != null) {
                config.write(0x9F03, ByteConverter.intToBcd(toCents(otherAmount), 12, true));
            }
            // Set before the thread starts, so a cancel right after start sees a running
            // transaction and releases the terminal.
            started = true;
        }
        // The terminal call blocks, so it runs on its own thread and start returns at once; its
        // failures reach the listener through fail.
        runStep(new Runnable() {
            @Override
            public void run() {
                begin(forceOnline);
            }
        });
    }

    private void begin(boolean forceOnline) {
        EmvTransInfo result;
        try {
            // The capability is set before startTransaction. An exception from either one goes to
            // fail, which reports onError unless the transaction is already closed.
            setOnline(forceOnline);
            result = emv().startTransaction(config);
        } catch (Exception e) {
            fail(e);
            return;
        }
        synchronized (lock) {
            // A cancel during startTransaction has already closed the transaction, so the result
            // is dropped without any callback.
            if (closed) {
                return;
            }
            // A null result means the terminal ended the flow itself. The transaction is closed
            // here under the lock and reported below as an error.
            if (result == null) {
                closed = true;
            }
            info = result;
        }
        if (result == null) {
            listener.onError(this, new EmvException("transaction cancelled on the terminal"));
            return;
        }
        // onStart comes before decide, so the listener sees the terminal's data before any result.
        listener.onStart(this, result);
        decide(result);
    }

    private void decide(EmvTransInfo result) {
        // A missing execute result maps to -1, which is neither online nor an approval code, so it
        // ends as a decline.
        int code = executeResult(result);
        PriorityLevel step;
        synchronized (lock) {
            // The level moves on before the result is acted on. step may be null, which only the
            // online branch checks.
            level = level.nextHigher(levels);
            step = level;
        }
        // Fallback wins over every level, including LEVEL_2. The transaction closes without
        // resetting the device, and onFallback receives only the result.
        if (code == RESULT_FALLBACK) {
            close(false);
            listener.onFallback(result);
        } else if (PriorityLevel.LEVEL_2.equals(step)) {
            close(true);
            listener.onResult(result.getCardNo() != null, result, false);
        } else if (step != null && code == RESULT_ONLINE) {
            synchronized (lock) {
                if (closed) {
                    return;
                }
                // This is the only state in which completeOnline, commit, onlineFailed and finish
                // act on the issuer path.
                online = true;
            }
            listener.onOnlineRequest(this, result);
        } else {
            // Everything else ends here, including result 15 with no step left. isApproved accepts
            // only 0, 1, 13 and 17, so for example 15 here is reported as not approved.
            close(false);
            listener.onResult(isApproved(code), result, false);
        }
    }

    /**
     * Completes the transaction with the issuer's answer.
     */
    private void complete(SecondIssuanceRequest request) {
        EmvTransInfo result;
        boolean approved;
        boolean answerOnly;
        // Read once. takeOnline already cleared online before this step ran, so finish can no
        // longer change cardDone.
        synchronized (lock) {
            answerOnly = cardDone;
        }
        try {
            // After finish, the terminal's flow was reset, so no second issuance is sent. The last
            // info is reused, and only response code "00" approves; e.g. Z3 from onlineFailed, or
            // no code at all from commit, is a decline.
            if (answerOnly) {
                result = info;
                approved = "00".equals(request.getAuthorisationResponseCode());
            } else {
                // Otherwise the terminal runs the second issuance, and its execute result decides
                // approval with the same codes decide uses.
                result = emv().sendSecondIssuance(request);
                approved = isApproved(executeResult(result));
            }
        } catch (Exception e) {
            fail(e);
            return;
        }
        synchronized (lock) {
            // A cancel during the second issuance wins: the result is neither stored nor reported.
            if (closed) {
                return;
            }
            closed = true;
            info = result;
        }
        listener.onResult(approved, result, true);
    }

    private void fail(Exception e) {
        synchronized (lock) {
            // Only the first end counts, so an exception after cancel or after another end is
            // dropped silently.
            if (closed) {
                return;
            }
            closed = true;
            online = false;
        }
        listener.onError(this, e);
    }

    /**
     * Ends the transaction; abandon also tells the terminal to drop its flow.
     */
    private void close(boolean abandon) {
        // Sets closed without checking it first, then resets the device outside the lock, so the
        // lock is never held across the device call.
        synchronized (lock) {
            closed = true;
            online = false;
        }
        if (abandon) {
            abandonTerminal();
        }
    }

    private void abandonTerminal() {
        try {
            // Dropping the terminal's flow means a full device reset. A runtime failure is only
            // logged, so callers go on to report their result.
            device.reset();
        } catch (RuntimeException e) {
            LOG.warn("abandon emv flow failed", e);
        }
    }

    private void runStep(Runnable step) {
        // Starts a new thread for each step, each named emv-transaction. Steps started one after
        // another may overlap.
        new Thread(step, "emv-transaction").start();
    }

    /**
     * Takes the pending online request, or throws when there is none.
     */
    private void takeOnline() {
        // The check and the clear happen in one locked step, so of two racing completions only one
        // gets through and the other throws.
        synchronized (lock) {
            if (!online) {
                throw new IllegalStateException("no online request pending");
            }
            online = false;
        }
    }

    private boolean isOnline() {
        // A snapshot only. commit and onlineFailed act on it outside the lock; if a cancel comes
        // in between, their completeOnline call throws IllegalStateException.
        synchronized (lock) {
            return online;
        }
    }

    private static int executeResult(EmvTransInfo result) {
        Integer code = result.getExecuteResult();
        return code == null ? -1 : code;
    }

    private static boolean isApproved(int code) {
        return code == 0 || code == 1 || code == 13 || code == 17;
    }

    private static int toCents(BigDecimal amount) {
        // Null counts as zero. For example, 10.005 rounds half up to 10.01 and gives 1001. An
        // amount beyond int range makes intValueExact throw ArithmeticException.
        if (amount == null) {
            return 0;
        }
        return amount.setScale(2, RoundingMode.HALF_UP).movePointRight(2).intValueExact();
    }

    /**
     * The number whose BCD form is the byte: 0x31 gives 31, as the transaction type (9C) of the
     * configuration is written in BCD.
     */
    private static int bcdValue(int code) {
        // Only bits 0 to 7 count, and a nibble above 9 still adds its value, e.g. 0x1A gives
        // 1*10+10 = 20.
        return ((code >> 4) & 0x0F) * 10 + (code & 0x0F);
    }

    /**
     * Adds the items of the BER-TLV to what the next start sends to the terminal.
     */
    @Override
    public void processData(byte[] data) {
        // Parsed outside the lock; only the writes into config are locked. Anything written after
        // start has already handed config to the terminal is never sent.
        CommandResponse tlv = ByteConverter.newCommandResponse();
        tlv.unpack(data);
        synchronized (lock) {
            for (Integer tag : tlv.getTags()) {
                config.write(tag, tlv.getValue(tag));
            }
        }
    }

    /**
     * Abandons the transaction: a start still waiting for the terminal is cancelled, the terminal
     * drops its flow, and nothing more is reported.
     */
    @Override
    public void cancel() {
        final boolean running;
        // Closing under the lock first means any step still running drops its result.
        synchronized (lock) {
            if (closed) {
                return;
            }
            closed = true;
            online = false;
            // Only a started transaction has a terminal flow to release. A cancel before start
            // just closes, and later start calls throw.
            running = started;
        }
        if (running) {
            runStep(new Runnable() {
                @Override
                public void run() {
                    // The EMV module is released before the device reset, on a fresh thread so
                    // cancel never blocks the caller.
                    emv().release();
                    abandonTerminal();
                }
            });
        }
    }

    /**
     * Completes the transaction with the issuer's answer; only while an online request is pending.
     */
    @Override
    public void completeOnline(final SecondIssuanceRequest request) {
        // Throws on the caller's thread when no online request is pending; otherwise the issuer's
        // answer is handled on a step thread.
        takeOnline();
        runStep(new Runnable() {
            @Override
            public void run() {
                complete(request);
            }
        });
    }

    /**
     * Reads the card data tags (and the given ones) of the running transaction from the terminal.
     */
    @Override
    public TagData fetchCardInfo(Set tags) {
        // Runs on the caller's thread and goes straight to the terminal, whatever state the
        // transaction is in.
        return emv().fetchCardInfoTags(tags);
    }

    /**
     * Starts with the amounts and the configuration as set (a purchase unless an authorize method
     * or processData set more).
     */
    @Override
    public void setAmounts(BigDecimal amount, BigDecimal otherAmount, boolean forceOnline) {
        // Same one-shot rule as start: a second call, or a call after cancel, throws.
        start(amount, otherAmount, forceOnline);
    }

    /**
     * Reads the transaction data tags (and the given ones) of the running transaction from the
     * terminal.
     */
    @Override
    public EmvTransInfo fetchTagValues(Set tags) {
        return emv().fetchTagValues(tags);
    }

    @Override
    public void authorize(int processingCode, int transactionKind, BigDecimal amount, boolean forceOnline) {
        // Passes null data, so DF37 is not written and any earlier value stays.
        authorizeWithKey(processingCode, transactionKind, amount, forceOnline, null);
    }

    /**
     * The issuer's answer as BER-TLV (8A, 89, 91, 71, 72), as completeOnline.
     */
    @Override
    public void processResponse(byte[] response) {
        CommandResponse tlv = ByteConverter.newCommandResponse();
        tlv.unpack(response);
        SecondIssuanceRequest request = new SecondIssuanceRequest();
        // 8A is decoded to text with CHARSET only when present; the other tags are passed on as
        // the bytes getValue returns.
        byte[] code = tlv.getValue(0x8A);
        if (code != null) {
            request.setAuthorisationResponseCode(new String(code, CHARSET));
        }
        request.setAuthorisationCode(tlv.getValue(0x89));
        request.setIssuerAuthenticationData(tlv.getValue(0x91));
        request.setIssuerScriptTemplate1(tlv.getValue(0x71));
        request.setIssuerScriptTemplate2(tlv.getValue(0x72));
        // Goes through completeOnline, so it throws when no online request is pending.
        completeOnline(request);
    }

    /**
     * Same as cancel: the transaction is dropped without a result.
     */
    @Override
    public void rollback() {
        cancel();
    }

    /**
     * Completes a transaction waiting for the issuer without an answer, as the terminal decides
     * offline; at any other point the transaction is abandoned as by cancel.
     */
    @Override
    public void commit() {
        // With an online request pending, an empty answer with no 8A is sent. After finish that
        // counts as a decline; otherwise the terminal's second issuance decides.
        if (isOnline()) {
            completeOnline(new SecondIssuanceRequest());
        } else {
            cancel();
        }
    }

    /**
     * Starts with the configuration as set, the amount in yuan and the online wish given, and the
     * caller's data, e.g. the random data the card data is encrypted with (none when null).
     */
    @Override
    public void authorizeWithKey(int processingCode, int transactionKind, BigDecimal amount, boolean forceOnline,
                                 byte[] data) {
        authorizeFull(processingCode, transactionKind, amount, null, null, forceOnline, data);
    }

    /**
     * Tells the terminal whether the transaction may go online.
     */
    @Override
    public void setOnline(boolean online) {
        // begin also calls this with forceOnline before starting. A direct call runs on the
        // caller's thread and changes the terminal's capability at once.
        emv().setCapability(online);
    }

    /**
     * Starts a transaction: the processing code is the EMV transaction type (9C) byte, e.g. 0x31
     * for an inquiry; transactionKind is the terminal's own type; the texts (e.g. order id and
     * flag) and the data are sent when not null.
     */
    @Override
    public void authorizeFull(int processingCode, int transactionKind, BigDecimal amount, String text1,
                              String text2, boolean forceOnline, byte[] data) {
        synchronized (lock) {
            config.setTransactionType(bcdValue(processingCode));
            // DF36 is always written as one byte, e.g. kind 11 as 0x0B. The texts and data below
            // are written only when given, so earlier values stay.
            config.write(TAG_TRANSACTION_KIND, ByteConverter.intToBytes(transactionKind, 1, true));
            if (text1 != null) {
                config.write(TAG_TEXT1, text1.getBytes(CHARSET));
            }
            if (text2 != null) {
                config.write(TAG_TEXT2, text2.getBytes(CHARSET));
            }
            if (data != null) {
                config.write(TAG_DATA, data);
            }
        }
        // The other amount is null here, so any 9F03 set through processData is kept.
        start(amount, null, forceOnline);
    }

    /**
     * The online step failed: a transaction waiting for the issuer is completed as unable to go
     * online (8A "Z3"); at any other point the transaction is abandoned as by cancel.
     */
    @Override
    public void onlineFailed() {
        // After finish, Z3 is a decline because only "00" approves; otherwise the terminal's
        // second issuance decides.
        if (isOnline()) {
            SecondIssuanceRequest request = new SecondIssuanceRequest();
            request.setAuthorisationResponseCode(UNABLE_TO_GO_ONLINE);
            completeOnline(request);
        } else {
            cancel();
        }
    }

    /**
     * Ends the card's part of a transaction waiting for the issuer: the terminal drops its flow with
     * no second issuance, and the issuer's answer, when it comes, only decides the result. Does
     * nothing at any other point.
     */
    @Override
    public void finish() {
        synchronized (lock) {
            // Acts once, and only while an online request is pending. online stays true, so
            // completeOnline, commit or onlineFailed can still deliver the answer.
            if (!online || cardDone) {
                return;
            }
            cardDone = true;
        }
        // The reset runs on its own thread. complete later skips the second issuance because
        // cardDone is set.
        runStep(new Runnable() {
            @Override
            public void run() {
                abandonTerminal();
            }
        });
    }
}
