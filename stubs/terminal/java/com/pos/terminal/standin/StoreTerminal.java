// Part of the terminal stand-in (test scope): the named-file record store.
package com.pos.terminal.standin;

public class StoreTerminal {
    private final TerminalStandIn terminal;

    StoreTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
    }
}
