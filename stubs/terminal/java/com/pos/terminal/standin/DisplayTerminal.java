// Part of the terminal stand-in (test scope): the display, keypad and buzzer.
package com.pos.terminal.standin;

public class DisplayTerminal {
    private final TerminalStandIn terminal;

    DisplayTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
    }
}
