/*
 * Request for one keyboard input. The constructor copies its arguments into fields, reducing the
 * page to its index. createAbortRequest supplies the message sent when the input is cancelled. The
 * reply is KeyboardInputResult, whose three data fields receive the input depending on the
 * operation.
 */
package com.ralritro.impl.command.keyboard;

import com.melnonex.device.command.CommandRequest;
import com.pos.sdk.module.device.display.DisplayPage;
import com.velraria.command.AbstractCancellable;
import com.velraria.protocol.Payload;
import com.velraria.protocol.request.CommandCode;

/**
 * An input on the terminal's keyboard: the timeout in milliseconds, the operation (1 PIN, 2 data,
 * 3 text, 4 card), the maximum length or message type, the position, the screen to show (0 when
 * none is given), the prompt and the control device number. Cancelling it aborts the input.
 */
@CommandCode(value = 0x1101, reply = KeyboardInputResult.class)
public class KeyboardInputCommand extends AbstractCancellable {
    private int timeout;
    private int operation;
    private int length;
    private int position;
    private int page;
    private String prompt;
    private String controlDeviceNumber;

    public KeyboardInputCommand(int timeout, int operation, int length, int position, DisplayPage page,
            String prompt, String controlDeviceNumber) {
        this.timeout = timeout;
        this.operation = operation;
        this.length = length;
        this.position = position;
        // A null page is sent as 0, meaning no screen; otherwise the page's own index is sent, so
        // a page with index 3 goes out as 3.
        this.page = page == null ? 0 : page.getIndex();
        this.prompt = prompt;
        this.controlDeviceNumber = controlDeviceNumber;
    }

    @Override
    public Payload createAbortRequest() {
        // The abort is a bare CommandRequest with no fields set here.
        return new CommandRequest();
    }
}
