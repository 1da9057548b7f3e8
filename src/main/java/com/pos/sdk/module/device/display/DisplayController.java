/*
 * Declared as a ModuleHandler. Arguments and results are small immutable holders (DisplayText,
 * DisplayPage, PromptInfo, ColorValue, DisplayInput, DisplayStatus) plus the menu tree. Only
 * selectMenu and showMessageWithTimeout take a timeout, and the latter takes plain seconds rather
 * than a TimeUnit.
 */
package com.pos.sdk.module.device.display;

import com.pos.sdk.module.device.display.menu.MenuNode;
import com.pos.sdk.module.device.display.menu.RootMenu;
import com.ralritro.api.ModuleHandler;

import java.util.concurrent.TimeUnit;

/**
 * The terminal's display: text, pages, prompts, colours, menus and short event indications. Every
 * call blocks until the terminal has answered.
 */
public interface DisplayController extends ModuleHandler {
    void clear();

    void showPage(DisplayPage page);

    void showPrompt(PromptInfo info);

    void showText(DisplayText text);

    DisplayText getText();

    DisplayStatus getStatus();

    /**
     * Shows a key, time or sound event; other events are ignored.
     */
    void showEvent(DisplayEvent event);

    void beep();

    void show();

    void hide();

    /**
     * Returns what was entered, wrapped in a DisplayInput. No timeout is given for this call.
     */
    DisplayInput getInput();

    void showMessage(String text);

    /**
     * Each of the three colour slots takes its own ColorValue, and there is no getter for a colour
     * once set.
     */
    void setPrimaryColor(ColorValue color);

    void setSecondaryColor(ColorValue color);

    void setTertiaryColor(ColorValue color);

    /**
     * Lets the user pick an entry of the menu on the terminal.
     *
     * @return the chosen node, or null when nothing was chosen
     */
    MenuNode selectMenu(RootMenu menu, long timeout, TimeUnit unit);

    /**
     * Shows a message for the given number of seconds.
     */
    void showMessageWithTimeout(String message, int timeout);
}
