package com.ralritro.impl.module.nccard;

import static org.junit.Assert.assertArrayEquals;

import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.card.CardChannel;
import com.ralritro.card.RecordFile;
import com.ralritro.card.RecordRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NcCardReaderTest extends ModuleHost {
    @Test
    public void writesBlocksOfAMemoryCardAndReadsThemBack() throws Exception {
        CardChannel card = connect(AppConstants.COMMON_NCCARD, null);
        Card tapped = new Card().presented(Card.Presented.TAPPED);
        tapped.blocks.put(4, new byte[16]);
        terminal.cards.present(tapped);

        card.selectRecord(new RecordFile(1), 5);
        byte[] data = ByteConverter.hexToBytes("00112233445566778899AABBCCDDEEFF");
        card.writeBlock(4, data);
        // Block 5 is not in the card's map before this write, yet it still reads back as the data
        // written.
        card.writeBlock(5, data);
        assertArrayEquals(data, card.readBlock(4));
        assertArrayEquals(data, card.readBlock(5));
        // Offset 14 in the 16-byte block 4 covers its last two bytes, so EE FF become 01 02, as
        // the next line shows.
        card.writeRecordAt(new RecordRef(4), 14, new byte[]{1, 2});
        assertArrayEquals(ByteConverter.hexToBytes("00112233445566778899AABBCCDD0102"), card.readRecord(new RecordRef(4), 0));
        assertArrayEquals(tapped.blocks.get(4), card.readBlock(4));
    }
}
