package com.ralritro.impl.module.swiper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.b.connection.param.ConnectParam;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.ralritro.pin.PinRequest;
import com.ralritro.swipe.ReadModel;
import com.ralritro.swipe.SwipeData;
import com.ralritro.swipe.SwipeDetailResult;
import com.ralritro.swipe.SwipeDetailStatus;
import com.ralritro.swipe.SwipeMode;
import com.ralritro.swipe.SwipeProcessor;
import com.ralritro.swipe.SwipeStatus;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwiperDeviceTest {
    private static final ReadModel[] TRACKS = {ReadModel.READ_FIRST_TRACK, ReadModel.READ_SECOND_TRACK, ReadModel.READ_THIRD_TRACK};
    private final TerminalStandIn terminal = new TerminalStandIn();
    private final Card card = new Card().presented(Card.Presented.SWIPED);
    private DeviceManager device;
    private SwipeProcessor swiper;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth("00:11:22:33:44:55");
        DeviceFactory factory = (DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance();
        device = factory.createDevice(app, new ConnectParam("00:11:22:33:44:55"), null);
        swiper = (SwipeProcessor) device.getModule(AppConstants.COMMON_SWIPER);
        card.name = "WANG/XIAOMING";
        terminal.cards.present(card);
    }

    @After
    public void tearDown() {
        device.disconnect();
        terminal.close();
    }

    private String decrypt(byte[] track) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(terminal.cards.trackKey, "DESede"));
        return new String(cipher.doFinal(track), "GBK").trim();
    }

    @Test
    public void readsTheSelectedTracksOfASwipedCard() {
        SwipeDetailResult read = swiper.getDetailedResult(new ReadModel[]{ReadModel.READ_SECOND_TRACK});
        assertEquals(SwipeDetailStatus.SUCCESS, read.getStatus());
        assertArrayEquals(new ReadModel[]{ReadModel.READ_SECOND_TRACK}, read.getReadModels());
        assertEquals(0, read.getTrack1().length);
        assertEquals("6222020200112233445=3012201", new String(read.getTrack2()));
        assertEquals(card.pan, read.getTrackData().getAccountNumber());
    }

    @Test
    public void processesASwipe() {
        assertNotNull(swiper.processSwipe(TRACKS, new byte[]{15}));
    }

    @Test
    public void readsTheTracksEncryptedWhenAKeyIsNamed() throws Exception {
        SwipeData swipe = swiper.startSwipe(TRACKS, SwipeMode.NONE, 1, new byte[8], new byte[8], "BY_YIHEBAO_MODEL", new byte[8]);
        assertEquals(SwipeStatus.SUCCESS, swipe.getStatus());
        assertEquals("B6222020200112233445^WANG/XIAOMING^3012201", decrypt(swipe.getTrack1()));
        assertEquals("6222020200112233445=3012201", decrypt(swipe.getTrack2()));
        assertEquals("3012201", new String(swipe.getTrack3()));
        assertEquals("622202*********3445", swipe.getAccount().getAccountNumber());
        assertEquals("WANG/XIAOMING", new String(swipe.getExtraData(), 2, 13));

        SwipeDetailResult detail = swiper.startPinSwipe(TRACKS, new PinRequest(18), "BY_UNIONPAY_MODEL");
        assertEquals("6222020200112233445=3012201", decrypt(ByteConverter.hexToBytes(new String(detail.getTrack2()))));
        assertArrayEquals(terminal.cards.ksn, detail.getKsn());
    }
}
