// Part of the terminal stand-in (test scope): the card readers: the presented card, swiped, inserted or tapped.
package com.pos.terminal.standin;

public class CardTerminal {
    private final TerminalStandIn terminal;

    CardTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
    }
}
