/*
 * An immutable text holder and the only argument of DisplayController.showPrompt.
 */
package com.pos.sdk.module.device.display;

/**
 * A prompt shown to the user.
 */
public class PromptInfo {
    private final String text;

    public PromptInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
