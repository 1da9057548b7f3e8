package com.ralritro.impl.module.swiper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pos.sdk.util.ByteConverter;
import com.pos.sdk.util.TestCipher;
import com.pos.terminal.standin.Card;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.pin.PinPadKey;
import com.ralritro.swipe.ReadModel;
import com.ralritro.swipe.SwipeData;
import com.ralritro.swipe.SwipeDetailResult;
import com.ralritro.swipe.SwipeDetailStatus;
import com.ralritro.swipe.SwipeMode;
import com.ralritro.swipe.SwipeProcessor;
import com.ralritro.swipe.SwipeStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwiperDeviceTest extends ModuleHost {
    /**
     * All three tracks, for the tests that read everything.
     */
    private static final ReadModel[] TRACKS = {ReadModel.READ_FIRST_TRACK, ReadModel.READ_SECOND_TRACK, ReadModel.READ_THIRD_TRACK};
    private final Card card = new Card().presented(Card.Presented.SWIPED);
    private SwipeProcessor swiper;

    @Before
    public void setUp() throws Exception {
        swiper = connect(AppConstants.COMMON_SWIPER, null);
        card.name = "WANG/XIAOMING";
        terminal.cards.present(card);
    }

    private String decrypt(byte[] track) throws Exception {
        return new String(TestCipher.decrypt(terminal.cards.trackKey, track), "GBK").trim();
    }

    @Test
    public void readsTheSelectedTracksOfASwipedCard() {
        SwipeDetailResult read = swiper.getDetailedResult(new ReadModel[]{ReadModel.READ_SECOND_TRACK});
        assertEquals(SwipeDetailStatus.SUCCESS, read.getStatus());
        assertArrayEquals(new ReadModel[]{ReadModel.READ_SECOND_TRACK}, read.getReadModels());
        // Track 1 was not requested, so it comes back empty rather than null.
        assertEquals(0, read.getTrack1().length);
        // Track 2 in clear: the PAN, the '=' separator, then the remaining digits.
        assertEquals("6222020200112233445=3012201", new String(read.getTrack2()));
        // The account number here is the full card.pan, unlike the masked number that startSwipe
        // gives below.
        assertEquals(card.pan, read.getAccount().getAccountNumber());
    }

    @Test
    public void processesASwipe() {
        // Only checks that a result is returned.
        assertNotNull(swiper.processSwipe(TRACKS, new byte[]{15}));
    }

    @Test
    public void readsTheTracksEncryptedWhenAKeyIsNamed() throws Exception {
        SwipeData swipe = swiper.startSwipe(TRACKS, SwipeMode.NONE, 1, new byte[8], new byte[8], "BY_YIHEBAO_MODEL", new byte[8]);
        assertEquals(SwipeStatus.SUCCESS, swipe.getStatus());
        // Decrypted track 1: format code B, then the PAN, name and data, separated by ^.
        assertEquals("B6222020200112233445^WANG/XIAOMING^3012201", decrypt(swipe.getTrack1()));
        assertEquals("6222020200112233445=3012201", decrypt(swipe.getTrack2()));
        // Track 3 is returned in clear even though a key is named.
        assertEquals("3012201", new String(swipe.getTrack3()));
        // The 19-digit PAN keeps its first six and last four digits, and its nine middle digits
        // become asterisks.
        assertEquals("622202*********3445", swipe.getAccount().getAccountNumber());
        // The extra data holds the 13-byte name starting at offset 2. Its first two bytes are not
        // checked.
        assertEquals("WANG/XIAOMING", new String(swipe.getExtraData(), 2, 13));

        SwipeDetailResult detail = swiper.startPinSwipe(TRACKS, new PinPadKey(18), "BY_UNIONPAY_MODEL");
        // startPinSwipe returns track 2 as hex text of the ciphertext, so hexToBytes must run
        // before decrypt.
        assertEquals("6222020200112233445=3012201", decrypt(ByteConverter.hexToBytes(new String(detail.getTrack2()))));
        assertArrayEquals(terminal.cards.ksn, detail.getKsn());
    }
}
