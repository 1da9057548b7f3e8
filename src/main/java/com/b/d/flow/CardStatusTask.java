/*
 * Reports whether a card is in slot IC1. It reads the slot-state map from the owner's IC card
 * module and passes true or false to emvCmdHolder.onBoolean. Any failure, including a null service
 * manager, is reported through onError with code 0.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.common.iccard.CardStatus;

import java.util.Map;

class CardStatusTask implements Runnable {
    final ReaderDevice owner;

    CardStatusTask(ReaderDevice owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            boolean isInserted = false;
            CardCommandHandler icCardDriver = (CardCommandHandler) this.owner.serviceManager.getModule(AppConstants.COMMON_ICCARD);
            Map states = icCardDriver.getSlotStates();
            // Only the IC1 entry is inspected; other slots in the map are ignored.
            CardStatus cardState = (CardStatus) states.get(IcCardSlot.IC1);
            // Inserted and powered both count as present, and every other state as absent. A null
            // state throws here and is reported through onError.
            switch(cardState) {
                case NO_CARD:
                    isInserted = false;
                    break;
                case CARD_INSERTED:
                case CARD_POWERED:
                    isInserted = true;
                    break;
                default:
                    isInserted = false;
            }

            this.owner.emvCmdHolder.onBoolean(isInserted);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "获取卡状态失败");
        }
    }
}
