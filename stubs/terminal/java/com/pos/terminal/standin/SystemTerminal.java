// Part of the terminal stand-in (test scope): the device manager (date, firmware) and the security part (info, authentication).
package com.pos.terminal.standin;

public class SystemTerminal {
    private final TerminalStandIn terminal;

    SystemTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
    }
}
