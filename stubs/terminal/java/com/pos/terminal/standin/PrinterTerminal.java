// Part of the terminal stand-in (test scope): the printer: what was printed and the paper.
package com.pos.terminal.standin;

public class PrinterTerminal {
    private final TerminalStandIn terminal;

    PrinterTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
    }
}
