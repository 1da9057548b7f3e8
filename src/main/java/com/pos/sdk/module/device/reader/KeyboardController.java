/*
 * Declared as a ModuleHandler. getKey and waitForKey return a key code directly. The four input
 * methods each take a stored DisplayPage, a text, a device number, a position and a timeout, and
 * they return void, so an entry reaches the caller only through the binder argument.
 */
package com.pos.sdk.module.device.reader;

import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.module.device.display.DisplayPage;
import com.ralritro.api.ModuleHandler;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * The terminal's keyboard. The input methods return at once and report the input to the binder.
 */
public interface KeyboardController extends ModuleHandler {
    /**
     * Returns a key code at once, with no timeout, unlike waitForKey.
     */
    byte getKey();

    /**
     * Waits for a key press and returns its code.
     */
    byte waitForKey(long timeout, TimeUnit unit);

    InputStream getInputStream(long index);

    /**
     * The four input methods share one shape. The fourth argument is maxLength for PIN and data
     * entry and messageType for text and card entry.
     */
    void inputPin(DisplayPage screen, String prompt, String controlDeviceNumber, int maxLength, int position,
            long timeout, TimeUnit unit, HandlerBinder binder);

    void inputText(DisplayPage screen, String prompt, String controlDeviceNumber, int messageType, int position,
            long timeout, TimeUnit unit, HandlerBinder binder);

    void inputData(DisplayPage screen, String prompt, String controlDeviceNumber, int maxLength, int position,
            long timeout, TimeUnit unit, HandlerBinder binder);

    void inputCard(DisplayPage screen, String inputType, String controlDeviceNumber, int messageType, int position,
            long timeout, TimeUnit unit, HandlerBinder binder);

    /**
     * Stops the input started last.
     */
    void cancelInput();
}
