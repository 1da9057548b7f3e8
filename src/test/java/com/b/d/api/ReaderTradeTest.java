/*
 * Drives the EMV level-2 managers of EmvL2Manager against the terminal's EMV tables and card, over
 * the reader link from ReaderHost. setUp gives the manager recorders for parameter and trade
 * callbacks before connecting, so all callbacks share the queue next() reads. Trade tests first
 * load an AID, a main key and a PIN key, present a card, run the card read and queue PIN keys.
 * Only then do they start the trade. Each later trade step is answered by one callback whose
 * arguments are checked.
 */
package com.b.d.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinaums.umsicc.api.ReaderEmvL1;
import com.chinaums.umsicc.api.emvl2.PbocTradeManager;
import com.chinaums.umsicc.api.emvl2.ReaderAidManager;
import com.chinaums.umsicc.api.emvl2.ReaderDolManager.DolType;
import com.chinaums.umsicc.api.emvl2.ReaderPukManager;
import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.listener.PbocTradeListener;
import com.chinaums.umsicc.api.param.AidParam;
import com.chinaums.umsicc.api.param.PukParam;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReaderTradeTest extends ReaderHost {
    private static final String AID = "A000000333010101";
    /**
     * Tagged hex values of one CA public key. The terminal files it under the 9F06 value followed
     * by the 9F22 value, A00000033308.
     */
    private static final String PUK = "9F0605A000000333" + "9F220108" + "DF020411223344" + "DF030455667788"
            + "DF040103" + "DF05083230333031323331" + "DF060101" + "DF070101";
    private EmvL2Manager emvL2;

    @Before
    public void setUp() throws Exception {
        emvL2 = new EmvL2Manager(app);
        emvL2.setParamSetListener(recorder(PbocParamSetListener.class));
        emvL2.setTradeListener(recorder(PbocTradeListener.class));
        connect();
    }

    private static AidParam aid() {
        AidParam aid = new AidParam();
        // The AID goes in tagged as 9F06 with length 08, the eight bytes of AID.
        aid.getAidParam().put("aidContent", "9F0608" + AID);
        return aid;
    }

    @Test
    public void addsDeletesAndClearsAids() throws Exception {
        ReaderAidManager aids = emvL2.getAidManager();
        aids.a(aid());
        assertEquals("onStart()", next());
        // The terminal's AID table is keyed by the bare AID.
        assertTrue(terminal.emv.aids.containsKey(AID));
        aids.a(AID);
        assertEquals("onCancel()", next());
        assertTrue(terminal.emv.aids.isEmpty());
        aids.a(aid());
        // The AID is added again only so that the clearing call has something to remove.
        next();
        aids.a();
        assertEquals("onEnd()", next());
        assertTrue(terminal.emv.aids.isEmpty());
    }

    @Test
    public void loadsSelectsAndRemovesCaPublicKeys() throws Exception {
        ReaderPukManager puks = emvL2.getPukManager();
        PukParam puk = new PukParam();
        puk.getPukParam().put("PukContent", PUK);
        puks.loadPuk(puk);
        assertEquals("onTimeout()", next());
        assertTrue(terminal.emv.caKeys.containsKey("A00000033308"));
        puks.selectPuk(0);
        assertTrue(next().startsWith("onPukParam"));
        // The key returned in args[0] as hex must equal the bytes the terminal stored.
        assertArrayEquals(terminal.emv.caKeys.get("A00000033308"),
                ByteConverter.hexToBytes((String) ((PukParam) args[0]).getPukParam().get("PukContent")));
        puks.loadPukKey("A000000333", (byte) 8);
        assertEquals("onComplete()", next());
        // The 9F06 value and index 8 name the key loaded above, and afterwards the table is empty.
        assertTrue(terminal.emv.caKeys.isEmpty());
    }

    @Test
    public void writesTheDolListsToTheTerminal() throws Exception {
        emvL2.getDolManager().a(DolType.PBOC, "9F029F03");
        assertEquals("onRetry()", next());
        emvL2.getDolManager().b(DolType.QPBOC, "9F269F36");
        assertEquals("onRetry()", next());
        // Each DOL type has its own parameter tag, 0x5F2A for PBOC and 0x5F2D for QPBOC, holding
        // the hex text as GBK bytes.
        assertEquals("9F029F03", new String(terminal.parameters.getValue(0x5F2A), "GBK"));
        assertEquals("9F269F36", new String(terminal.parameters.getValue(0x5F2D), "GBK"));
    }

    /** Loads the AID and a PIN key, inserts a card and reads it for a purchase, then starts the trade. */
    private PbocTradeManager startTrade(String keys) throws Exception {
        emvL2.getAidManager().a(aid());
        next();
        reader.a(0, 0, "11111111111111112222222222222222", "", ReaderEmvL1.KeyType.MASTER);
        next();
        // The PIN key 3333333333333333 4444444444444444 under that main key, with its check value.
        reader.a(0, 0, "088CAED653BCAAA368FCC0118AD7D337", "E18DE25E", ReaderEmvL1.KeyType.PIN);
        assertEquals("onStop()", next());
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        // The amount 1234 here is the same amount the trade is started with below.
        reader.a(1234, "消费", 30000, 0, false, ReaderEmvL1.RequestCardType.MAGNETIC_IC_CARD);
        assertEquals("onFinish()", next());
        // The PIN keys are queued after the card read and before the trade starts.
        terminal.press(keys);
        PbocTradeManager trade = emvL2.getTradeManager();
        trade.a(true, 1234, (byte) 0, false, "", 60);
        return trade;
    }

    @Test
    public void aPbocTradeGoesOnlineAndEndsApproved() throws Exception {
        emvL2.getDolManager().b(DolType.PBOC, "9F269F36");
        next();
        PbocTradeManager trade = startTrade("123456\n");
        // args[0] is the card number. args[4] holds the card data as tags starting with 5A 0A: the
        // 19 digits padded with F to ten bytes.
        assertTrue(next().startsWith("onStartTradeSuccess[6222020200112233445, "));
        assertEquals(16, ((String) args[1]).length());
        assertTrue(((String) args[4]).contains("5A0A6222020200112233445F"));
        trade.a(true, "8A023030");
        // Issuer data with tag 8A 02 3030 is answered by onResult, whose third argument contains
        // that data.
        assertTrue(next().startsWith("onResult[1, 0, "));
        assertTrue(((String) args[2]).contains("8A023030"));
        trade.a("");
        // The reply holds 9F26 of 8 bytes and 9F36 of 2 bytes, the tags set at the start of this
        // test.
        assertTrue(next().matches("onInfo\\[9F2608\\w{16}9F3602\\w{4}]"));
        // The card is removed from another thread 800 ms later, while trade.a() is running. The
        // test expects onFinish and at least one beep.
        new Thread(() -> {
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                return;
            }
            terminal.cards.remove();
        }).start();
        trade.a();
        assertEquals("onFinish()", next());
        assertTrue(terminal.display.beeps > 0);
    }

    @Test
    public void theOnlineRequestCarriesTheCardNumberAndTheTagsOfTheDolRequestList() throws Exception {
        emvL2.getDolManager().a(DolType.PBOC, "9F029F26");
        next();
        startTrade("123456\n");
        assertTrue(next().startsWith("onStartTradeSuccess[6222020200112233445, "));
        // With DOL 9F029F26, after the card data come 9F02 06 with the amount 1234 as
        // 000000001234, then 9F26 of 8 bytes.
        assertTrue((String) args[4], ((String) args[4]).matches("5A0A6222020200112233445F9F0206000000001234" + "9F2608\\w{16}"));
    }

    @Test
    public void aPbocTradeTheIssuerRefusesEndsDeclined() throws Exception {
        PbocTradeManager trade = startTrade("123456\n");
        assertTrue(next().startsWith("onStartTradeSuccess"));
        // The same flow with 8A023035 instead of 8A023030 ends in error 0.
        trade.a(true, "8A023035");
        assertEquals("onError[0, IC卡交易失败]", next());
    }

    @Test
    public void anIssuerReplyWithoutAResponseCodeEndsDeclined() throws Exception {
        PbocTradeManager trade = startTrade("123456\n");
        assertTrue(next().startsWith("onStartTradeSuccess"));
        // A reply with only tag 91 and no 8A also ends in error 0.
        trade.a(true, "91080011223344556677");
        assertEquals("onError[0, IC卡交易失败]", next());
    }

    @Test
    public void aCancelledPinEndsTheTrade() throws Exception {
        // Two digits then the escape character end the trade with the cancelled-PIN error.
        startTrade("12\u001B");
        assertEquals("onError[0, 用户取消密码输入]", next());
    }

    /** Loads the AID and taps a card holding 50.00 of electronic cash. */
    private PbocTradeManager tapCard() throws Exception {
        emvL2.getAidManager().a(aid());
        next();
        Card card = new Card().presented(Card.Presented.TAPPED);
        // The tapped card carries tag 9F79 set to 000000005000.
        card.tags.put(0x9F79, ByteConverter.hexToBytes("000000005000"));
        terminal.cards.present(card);
        return emvL2.getTradeManager();
    }

    @Test
    public void aQpbocPurchaseIsApprovedOfflineFromTheCardsBalance() throws Exception {
        // A purchase of 1234 from 5000 leaves 3766. The callback data carries 9F79 06
        // 000000003766, the card's tag becomes that value, and no log message may contain it.
        tapCard().b("1234");
        assertTrue(next().startsWith("onProgress[1, 0, "));
        assertTrue(((String) args[2]).contains("9F7906000000003766"));
        assertArrayEquals(ByteConverter.hexToBytes("000000003766"), terminal.cards.card.tags.get(0x9F79));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("000000003766")));
    }

    @Test
    public void theElectronicCashBalanceIsRead() throws Exception {
        tapCard().b();
        // Called with no amount, b answers with the stored value 000000005000 unchanged.
        assertEquals("onStatus[000000005000]", next());
    }

    @Test
    public void eachManagerHandsTheDeviceTheListenerItWasGiven() throws Exception {
        EmvL2Manager other = new EmvL2Manager(app);
        // The second manager's recorder prefixes its callback names with "other.".
        other.setParamSetListener(recorder(PbocParamSetListener.class, "other."));
        ReaderAidManager aids = emvL2.getAidManager();
        other.getDolManager().a(DolType.PBOC, "9F02");
        assertEquals("other.onRetry()", next());
        aids.a(aid());
        // The callback for emvL2's AID call is heard by the "other." recorder, not by the one set
        // in setUp.
        assertEquals("other.onStart()", next());
        // Only after aids is given the unprefixed recorder does onEnd arrive without the prefix.
        aids.a(recorder(PbocParamSetListener.class));
        aids.a();
        assertEquals("onEnd()", next());
    }
}
