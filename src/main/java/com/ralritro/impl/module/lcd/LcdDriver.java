/*
 * Sends display controller calls to the device as display commands through the inherited execute.
 * Most methods send one command and ignore the reply. Getters cast the reply to the matching
 * result type and return its value. showEvent picks a command by the event's runtime type, and the
 * three color setters share one command told apart by a slot byte. selectMenu turns the index the
 * device returns back into a MenuNode, using the node list held by the same command it sent.
 */
package com.ralritro.impl.module.lcd;

import com.ralritro.impl.command.lcd.BeepCommand;
import com.ralritro.impl.command.lcd.ClearCommand;
import com.ralritro.impl.command.lcd.GetInputCommand;
import com.ralritro.impl.command.lcd.GetInputResult;
import com.ralritro.impl.command.lcd.GetStatusCommand;
import com.ralritro.impl.command.lcd.GetStatusResult;
import com.ralritro.impl.command.lcd.GetTextCommand;
import com.ralritro.impl.command.lcd.GetTextResult;
import com.ralritro.impl.command.lcd.SelectMenuCommand;
import com.ralritro.impl.command.lcd.SelectMenuResult;
import com.ralritro.impl.command.lcd.SetColorCommand;
import com.ralritro.impl.command.lcd.SetVisibleCommand;
import com.ralritro.impl.command.lcd.ShowKeyEventCommand;
import com.ralritro.impl.command.lcd.ShowMessageCommand;
import com.ralritro.impl.command.lcd.ShowMessageWithTimeoutCommand;
import com.ralritro.impl.command.lcd.ShowPageCommand;
import com.ralritro.impl.command.lcd.ShowPromptCommand;
import com.ralritro.impl.command.lcd.ShowSoundEventCommand;
import com.ralritro.impl.command.lcd.ShowTextCommand;
import com.ralritro.impl.command.lcd.ShowTimeEventCommand;
import com.pos.sdk.module.device.display.ColorValue;
import com.pos.sdk.module.device.display.DisplayController;
import com.pos.sdk.module.device.display.DisplayEvent;
import com.pos.sdk.module.device.display.DisplayInput;
import com.pos.sdk.module.device.display.DisplayPage;
import com.pos.sdk.module.device.display.DisplayStatus;
import com.pos.sdk.module.device.display.DisplayText;
import com.ralritro.api.module.common.lcd.KeyDisplayEvent;
import com.pos.sdk.module.device.display.PromptInfo;
import com.ralritro.api.module.common.lcd.SoundDisplayEvent;
import com.ralritro.api.module.common.lcd.TimeDisplayEvent;
import com.pos.sdk.module.device.display.menu.MenuNode;
import com.pos.sdk.module.device.display.menu.RootMenu;
import com.ralritro.api.AppConstants;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LcdDriver extends AbstractModule implements DisplayController {

    public LcdDriver(AbstractDevice device) {
        super(device);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public AppConstants getModuleType() {
        return AppConstants.COMMON_LCD;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void clear() {
        execute(new ClearCommand());
    }

    @Override
    public void showPage(DisplayPage page) {
        execute(new ShowPageCommand(page));
    }

    @Override
    public void showPrompt(PromptInfo info) {
        execute(new ShowPromptCommand(info));
    }

    @Override
    public void showText(DisplayText text) {
        execute(new ShowTextCommand(text));
    }

    @Override
    public DisplayText getText() {
        GetTextCommand cmd = new GetTextCommand();
        GetTextResult result = (GetTextResult) execute(cmd);
        // The cast expects a GetTextResult; a reply of any other type throws ClassCastException.
        return result.getValue();
    }

    @Override
    public DisplayStatus getStatus() {
        GetStatusCommand cmd = new GetStatusCommand();
        GetStatusResult result = (GetStatusResult) execute(cmd);
        return result.getValue();
    }

    @Override
    public void showEvent(DisplayEvent event) {
        // An event of any other type, or null, matches no branch; it is dropped without sending a
        // command or throwing.
        if (event instanceof KeyDisplayEvent) {
            execute(new ShowKeyEventCommand((KeyDisplayEvent) event));
        } else if (event instanceof TimeDisplayEvent) {
            execute(new ShowTimeEventCommand((TimeDisplayEvent) event));
        } else if (event instanceof SoundDisplayEvent) {
            execute(new ShowSoundEventCommand((SoundDisplayEvent) event));
        }
    }

    @Override
    public void beep() {
        execute(new BeepCommand());
    }

    @Override
    public void show() {
        // show and hide share one command and differ only in its visibility flag.
        execute(new SetVisibleCommand(true));
    }

    @Override
    public void hide() {
        execute(new SetVisibleCommand(false));
    }

    @Override
    public DisplayInput getInput() {
        GetInputCommand cmd = new GetInputCommand();
        GetInputResult result = (GetInputResult) execute(cmd);
        return result.getValue();
    }

    @Override
    public void showMessage(String text) {
        execute(new ShowMessageCommand(text));
    }

    @Override
    public void setPrimaryColor(ColorValue color) {
        // Slot byte 0 is the primary color; the secondary and tertiary setters use 1 and 2 with
        // the same command.
        execute(new SetColorCommand(color, (byte) 0));
    }

    @Override
    public void setSecondaryColor(ColorValue color) {
        execute(new SetColorCommand(color, (byte) 1));
    }

    @Override
    public void setTertiaryColor(ColorValue color) {
        execute(new SetColorCommand(color, (byte) 2));
    }

    @Override
    public MenuNode selectMenu(RootMenu menu, long timeout, TimeUnit unit) {
        // The timeout travels inside the command; execute is not given a separate wait here.
        SelectMenuCommand cmd = new SelectMenuCommand(menu, timeout, unit);
        SelectMenuResult result = (SelectMenuResult) execute(cmd);
        // An empty result means nothing was chosen, so null is returned.
        if (result.isEmpty()) {
            return null;
        } else {
            // The index refers to the list this command built from the menu, so it must be read
            // from the same cmd instance. For example, index 2 returns the third node, and an
            // index outside the list throws IndexOutOfBoundsException.
            List nodes = cmd.getNodes();
            return (MenuNode) nodes.get(result.getIndex());
        }
    }

    @Override
    public void showMessageWithTimeout(String message, int timeout) {
        // The timeout is passed through unchanged inside the command, and no local wait is added.
        execute(new ShowMessageWithTimeoutCommand(message, timeout));
    }
}
