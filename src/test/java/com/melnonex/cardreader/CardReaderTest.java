/*
 * Waits for cards through the card reader module, offering the swiper, IC and contactless readers
 * each time. Results come back as events: the binder passed at connect and at each send adds them
 * to the results queue, and next polls that queue. The tests cover swipe, insert and tap, a
 * timeout and a cancel.
 */
package com.melnonex.cardreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pos.api.module.common.cardreader.CardReadResult;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;
import com.pos.terminal.standin.Card;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardReaderTest extends ModuleHost {
    private static final AppConstants[] READERS = {AppConstants.COMMON_SWIPER, AppConstants.COMMON_ICCARD, AppConstants.COMMON_NCCARD};
    private final BlockingQueue<EventData> results = new LinkedBlockingQueue<EventData>();
    /**
     * The same binder is given at connect and with every send, so all results land in one queue.
     */
    private final HandlerBinder binder = into(results);
    private CardReader reader;

    @Before
    public void setUp() throws Exception {
        reader = connect(AppConstants.COMMON_CARDREADER, binder);
    }

    private CardReadResult next(long seconds) throws InterruptedException {
        return (CardReadResult) results.poll(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void waitsForACardAndTellsHowItWasPresented() throws Exception {
        reader.send(READERS, 10, TimeUnit.SECONDS, "card please", binder);
        // Nothing arrives within 300 ms of starting the wait, so the result that follows comes
        // from presenting the card.
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
        terminal.cards.present(new Card().presented(Card.Presented.SWIPED));
        assertArrayEquals(new AppConstants[]{AppConstants.COMMON_SWIPER}, next(5).getAvailableModules());

        // This time the card is presented before the wait starts, and the result still names only
        // the IC reader.
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        reader.send(READERS, 10, TimeUnit.SECONDS, "card please", binder, 1);
        assertArrayEquals(new AppConstants[]{AppConstants.COMMON_ICCARD}, next(5).getAvailableModules());

        terminal.cards.present(new Card().presented(Card.Presented.TAPPED));
        reader.send(READERS, 10, TimeUnit.SECONDS, "card please", binder, true);
        assertArrayEquals(new AppConstants[]{AppConstants.COMMON_NCCARD}, next(5).getAvailableModules());
    }

    @Test
    public void aCardWaitTimesOut() throws Exception {
        // A one-second wait polled for up to ten seconds ends as a failed result whose error is a
        // ProcessTimeoutException.
        reader.send(READERS, 1, TimeUnit.SECONDS, "card please", binder);
        CardReadResult result = next(10);
        assertTrue(result.isFailed());
        assertTrue(result.getError() instanceof ProcessTimeoutException);
    }

    @Test
    public void aCardWaitIsCancelled() throws Exception {
        reader.send(READERS, 60, TimeUnit.SECONDS, "card please", binder);
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
        // A snapshot of the terminal's abandon count: cancelRead must raise it as well as end the
        // wait as user-cancelled.
        int aborts = terminal.abandons.get();
        reader.cancelRead();
        assertTrue(next(5).isUserCanceled());
        assertTrue(terminal.abandons.get() > aborts);
    }
}
