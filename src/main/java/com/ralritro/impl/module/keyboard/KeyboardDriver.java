/*
 * Drives keypad input through commands sent by the inherited module. waitForKey blocks on a poll
 * command. inputPin, inputData, inputText and inputCard each start one asynchronous
 * KeyboardInputCommand, and a mapper turns its reply into a KeyboardResult for the caller's
 * HandlerBinder. The four input calls differ in the mode number and in the mapper: the code mapper
 * for PIN, the data mapper for data, and the status mapper for text and card. The last input
 * command started is kept so cancelInput can cancel it; getKey and getInputStream throw
 * UnsupportedOperationException.
 */
package com.ralritro.impl.module.keyboard;

import com.ralritro.impl.command.keyboard.KeyboardInputCommand;
import com.ralritro.impl.command.keyboard.PollStateCommand;
import com.ralritro.impl.command.keyboard.PollStateResult;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.pos.sdk.module.device.reader.KeyboardController;
import com.pos.sdk.module.device.display.DisplayPage;
import com.ralritro.api.AppConstants;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class KeyboardDriver extends AbstractModule implements KeyboardController {

    private Logger logger = LoggerFactory.getLogger(KeyboardDriver.class);
    /**
     * Holds the most recent input command. Each input call replaces it and cancelInput clears it,
     * so an earlier command that is still running can no longer be cancelled.
     */
    private KeyboardInputCommand activeCommand;
    /**
     * Reply status that the mappers read as "no data"; it produces an empty KeyboardResult.
     */
    static final int EMPTY_CODE = 0x06;

    public KeyboardDriver(AbstractDevice device) {
        super(device);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public AppConstants getModuleType() {
        return AppConstants.COMMON_KEYBOARD;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public byte getKey() {
        throw new UnsupportedOperationException("me series not supported this method yet!");
    }

    @Override
    public byte waitForKey(long timeout, TimeUnit unit) {
        long millis = unit.toMillis(timeout);
        PollStateCommand cmd = new PollStateCommand((int) millis);
        // The local wait is one second longer than the device's, so a reply sent at the device
        // timeout still arrives. For example, 5 s gives the device 5000 ms and a local wait of
        // 6000 ms; millis above Integer.MAX_VALUE wrap in the int cast.
        PollStateResult result = (PollStateResult) executeTimed(cmd, millis + 1000L, TimeUnit.MILLISECONDS);
        // Only the low 8 bits of the value are kept, so 0x141 becomes 0x41.
        return (byte) (result.getValue() & 0xFF);
    }

    @Override
    public InputStream getInputStream(long index) {
        throw new UnsupportedOperationException("me series not support this method yet!");
    }

    @Override
    public void inputPin(DisplayPage screen, String prompt, String controlDeviceNumber, int maxLength, int position, long timeout, TimeUnit unit, HandlerBinder binder) {
        // The timeout is cut to whole seconds, sent to the device as milliseconds, and the local
        // wait gets three seconds more. For example, 2500 ms gives the device 2000 ms and a local
        // wait of 5 s.
        int timeoutSeconds = (int) unit.toSeconds(timeout);
        int totalTimeout = timeoutSeconds + 3;
        // Mode 1 selects PIN entry; maxLength and position pass through unchanged.
        KeyboardInputCommand cmdInputPin = new KeyboardInputCommand(
                (int) TimeUnit.SECONDS.toMillis(timeoutSeconds), 1, maxLength, position, screen, prompt, controlDeviceNumber);
        executeAsync(cmdInputPin, totalTimeout, TimeUnit.SECONDS, binder, new KeyboardCodeMapper(this));
        // activeCommand is set only after executeAsync returns. If that call throws, the previous
        // command stays the one that cancelInput targets.
        activeCommand = cmdInputPin;
    }

    @Override
    public void inputText(DisplayPage screen, String prompt, String controlDeviceNumber, int messageType, int position, long timeout, TimeUnit unit, HandlerBinder binder) {
        int timeoutSeconds = (int) unit.toSeconds(timeout);
        int totalTimeout = timeoutSeconds + 3;
        // Mode 3 selects text input, and messageType takes the place that maxLength has in the
        // other calls.
        KeyboardInputCommand cmdInputText = new KeyboardInputCommand(
                (int) TimeUnit.SECONDS.toMillis(timeoutSeconds), 3, messageType, position, screen, prompt, controlDeviceNumber);
        logger.debug("CmdInputData cmdInputData = new CmdInputData");
        // The status mapper reads the tertiary data of the reply.
        executeAsync(cmdInputText, totalTimeout, TimeUnit.SECONDS, binder, new KeyboardStatusMapper(this));
        activeCommand = cmdInputText;
    }

    @Override
    public void inputData(DisplayPage screen, String prompt, String controlDeviceNumber, int maxLength, int position, long timeout, TimeUnit unit, HandlerBinder binder) {
        int timeoutSeconds = (int) unit.toSeconds(timeout);
        int totalTimeout = timeoutSeconds + 3;
        // Mode 2 selects data input; its reply is mapped from the secondary data.
        KeyboardInputCommand cmdInputData = new KeyboardInputCommand(
                (int) TimeUnit.SECONDS.toMillis(timeoutSeconds), 2, maxLength, position, screen, prompt, controlDeviceNumber);
        executeAsync(cmdInputData, totalTimeout, TimeUnit.SECONDS, binder, new KeyboardDataMapper(this));
        activeCommand = cmdInputData;
    }

    @Override
    public void inputCard(DisplayPage screen, String inputType, String controlDeviceNumber, int messageType, int position, long timeout, TimeUnit unit, HandlerBinder binder) {

        int timeoutSeconds = (int) unit.toSeconds(timeout);
        int totalTimeout = timeoutSeconds + 3;
        // Mode 4 selects card input, and inputType goes into the slot the other calls use for the
        // prompt.
        KeyboardInputCommand cmdInputCard = new KeyboardInputCommand((int) TimeUnit.SECONDS.toMillis(timeoutSeconds), 4, messageType, position, screen, inputType, controlDeviceNumber);
        executeAsync(cmdInputCard, totalTimeout, TimeUnit.SECONDS, binder, new KeyboardStatusMapper(this));
        activeCommand = cmdInputCard;
    }

    @Override
    public void cancelInput() {
        if (activeCommand != null) {
            KeyboardInputCommand command = activeCommand;
            // The field is cleared before cancel runs, so a repeated cancelInput does nothing even
            // if cancel throws.
            activeCommand = null;
            command.cancel();
        }
    }
}
