// Part of the terminal stand-in (test scope): the EMV and contactless kernel.
package com.pos.terminal.standin;

public class EmvTerminal {
    private final TerminalStandIn terminal;

    EmvTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
    }
}
