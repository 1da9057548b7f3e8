/*
 * Sends IC card operations to the device: power on, power off, APDU exchange and slot-state
 * queries. Each call sends one command through the inherited module and returns one field of the
 * typed reply. Only exchangeApdu uses executeTimed, with a local wait longer than the caller's
 * timeout. powerOn instead puts its timeout inside the command and sends it with plain execute.
 */
package com.ralritro.impl.module.iccard;

import com.ralritro.impl.command.iccard.ExchangeApduCommand;
import com.ralritro.impl.command.iccard.ExchangeApduResult;
import com.ralritro.impl.command.iccard.GetSlotStatesCommand;
import com.ralritro.impl.command.iccard.GetSlotStatesResult;
import com.ralritro.impl.command.iccard.PowerOnCommand;
import com.ralritro.impl.command.iccard.PowerOnResult;
import com.ralritro.impl.command.iccard.PowerOffCommand;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.device.card.IcCardType;
import com.ralritro.api.AppConstants;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Blocking handler for IC card calls. Each call sends one command and casts the reply
 * to its matching result type, so a reply of any other type throws ClassCastException.
 */
public class IcCardDriver extends AbstractModule implements CardCommandHandler {

    public IcCardDriver(AbstractDevice device) {
        super(device);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public AppConstants getModuleType() {
        return AppConstants.COMMON_ICCARD;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public byte[] powerOn(IcCardSlot slot, int timeoutSeconds) {
        // The timeout goes to the device inside the command; execute itself is not given a wait
        // here.
        PowerOnCommand cmd = new PowerOnCommand(slot, timeoutSeconds);
        PowerOnResult result = (PowerOnResult) execute(cmd);
        return result.getData();
    }

    @Override
    public void powerOff(IcCardSlot slot, IcCardType cardType) {
        // The reply is discarded, so a power-off gives the caller nothing to check.
        execute(new PowerOffCommand(slot, cardType));
    }

    @Override
    public byte[] exchangeApdu(IcCardSlot slot, IcCardType cardType, byte[] apdu, long timeout, TimeUnit unit) {
        // three extra seconds on top of the requested timeout
        int totalSeconds = (int) unit.toSeconds(timeout) + 3;
        ExchangeApduCommand cmd = new ExchangeApduCommand(slot, cardType, apdu);
        // toSeconds truncates before the three seconds are added: 2500 ms gives 2 + 3 = 5 seconds,
        // and 500 ms gives 0 + 3 = 3. The command itself carries no timeout, so the local wait is
        // the only limit.
        ExchangeApduResult result = (ExchangeApduResult) executeTimed(cmd, totalSeconds , TimeUnit.SECONDS);
        return result.getData();
    }

    @Override
    public Map getSlotStates() {
        GetSlotStatesCommand cmd = new GetSlotStatesCommand();
        GetSlotStatesResult result = (GetSlotStatesResult) execute(cmd);
        return result.getValue();
    }
}
