// Part of the terminal stand-in (test scope): the card readers: the presented card, swiped, inserted or tapped.
package com.pos.terminal.standin;

public class CardTerminal {
    private final TerminalStandIn terminal;

    CardTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
    }

    /** The card now at the terminal, or null. */
    public volatile Card card;

    /** A test presents a card: swiped, inserted or tapped as the card says. */
    public void present(Card card) {
        this.card = card;
    }

    /** The card is taken away. */
    public void remove() {
        card = null;
    }
}
