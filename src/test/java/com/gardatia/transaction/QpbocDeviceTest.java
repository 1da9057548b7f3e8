/*
 * Runs a contactless purchase through the QPBOC module with a tapped card whose tag 9F79 holds its
 * funds, then runs a balance query on the same card. The query reads the funds the purchase left:
 * 000000010000 minus 000000001234 gives 000000008766. Both calls block for up to ten seconds and
 * return the EmvTransInfo directly, with no listener.
 */
package com.gardatia.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.TransactionRequester;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.api.response.CommandResponse;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QpbocDeviceTest extends ModuleHost {
    @Test
    public void aContactlessPurchaseSpendsTheBalanceThatTheBalanceQueryThenReads() throws Exception {
        EmvKernel emv = connect(AppConstants.COMMON_EMV, UNHEARD);
        CommandResponse aid = new CommandResponse();
        aid.put(0x9F06, ByteConverter.hexToBytes("A000000333010101"));
        emv.addAid(aid.toBytes());
        Card card = new Card().presented(Card.Presented.TAPPED);
        card.tags.put(0x9F79, ByteConverter.hexToBytes("000000010000"));
        terminal.cards.present(card);
        // The QPBOC module comes from the same connected device whose EMV module holds the AID
        // added above.
        TransactionRequester qpboc = (TransactionRequester) device.getModule(AppConstants.COMMON_QPBOC);

        EmvTransInfo purchase = qpboc.authorise(new BigDecimal("12.34"), 10, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(0), purchase.getExecuteResult());
        assertEquals(card.pan, purchase.getCardNo());
        assertEquals("000000001234", purchase.getAmountAuthorisedNumeric());
        assertEquals(8, purchase.getAppCryptogram().length);

        // The balance query is authoriseWithIndex with 37 and a zero amount. It reports the
        // remaining funds in both fields and returns no application cryptogram.
        EmvTransInfo balance = qpboc.authoriseWithIndex(37, BigDecimal.ZERO, 10, TimeUnit.SECONDS);
        assertEquals("000000008766", balance.getPbocCardFunds());
        assertEquals("000000008766", balance.getQpbocCardFunds());
        assertNull(balance.getAppCryptogram());
    }
}
