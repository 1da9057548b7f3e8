package com.ralritro.impl.module.iccard;

import com.ralritro.impl.command.iccard.ExchangeScriptCommand;
import com.ralritro.impl.command.iccard.ExchangeScriptResult;
import com.ralritro.impl.command.iccard.GetScriptsCommand;
import com.ralritro.impl.command.iccard.GetScriptsResult;
import com.ralritro.impl.command.iccard.ReadScriptCommand;
import com.ralritro.impl.command.iccard.ReadScriptResult;
import com.ralritro.impl.command.iccard.SendScriptCommand;
import com.pos.sdk.module.device.card.ApduCommand;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.device.card.ScriptContext;
import com.ralritro.api.AppConstants;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Blocking handler for card script calls. Each call sends one pinpad command and casts the reply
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
    public byte[] readScript(ApduCommand command, int timeoutSeconds) {
        // Only the command carries timeoutSeconds. The single-argument execute passes no host-side
        // wait of its own.
        ReadScriptCommand cmd = new ReadScriptCommand(command, timeoutSeconds);
        ReadScriptResult result = (ReadScriptResult) execute(cmd);
        return result.getData();
    }

    @Override
    public void sendScript(ApduCommand command, ScriptContext script) {
        SendScriptCommand cmd = new SendScriptCommand(command, script);
        execute(cmd);
    }

    @Override
    public byte[] exchangeScript(ApduCommand command, ScriptContext script, byte[] arg, long timeout, TimeUnit unit) {
        // three extra seconds on top of the requested timeout
        int totalSeconds = (int) unit.toSeconds(timeout) + 3;
        ExchangeScriptCommand cmd = new ExchangeScriptCommand(command, script, arg);
        // toSeconds truncates before the margin is added, so a timeout of 2500 ms waits 2 + 3 = 5
        // seconds.
        ExchangeScriptResult result = (ExchangeScriptResult) executeTimed(cmd, totalSeconds , TimeUnit.SECONDS);
        return result.getData();
    }

    @Override
    public Map getScripts() {
        GetScriptsCommand cmd = new GetScriptsCommand();
        GetScriptsResult result = (GetScriptsResult) execute(cmd);
        return result.getValue();
    }
}
