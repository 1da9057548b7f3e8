/*
 * Immutable pair of a card's account number and account hash, both set once in the constructor and
 * returned unchanged by the getters.
 */
package com.ralritro.swipe;

/**
 * The account of a swiped card: its (masked) account number and the account hash that PIN entry
 * uses instead of the number.
 */
public class CardAccount {
    private final String accountNumber;
    private final String accountHash;

    public CardAccount(String accountNumber, String accountHash) {
        this.accountNumber = accountNumber;
        this.accountHash = accountHash;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountHash() {
        return accountHash;
    }

    @Override
    public String toString() {
        // Formats as acctNo:<number>,acctHash:<hash>, so acctNo:1234 with hash ab gives
        // acctNo:1234,acctHash:ab.
        return "acctNo:" + accountNumber + ",acctHash:" + accountHash;
    }
}
