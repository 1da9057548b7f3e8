/*
 * Three keys: the balance, the card number and the transaction log.
 */
package com.b.swipe.core;

/**
 * Keys of the offline inquiry table (balance or transaction log) handed to the host.
 */
enum OfflineField {
	Balance, PAN, Transactions
}
