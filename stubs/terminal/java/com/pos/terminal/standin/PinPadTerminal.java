// Part of the terminal stand-in (test scope): the PIN pad and its keys.
package com.pos.terminal.standin;

public class PinPadTerminal {
    private final TerminalStandIn terminal;

    PinPadTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
    }
}
