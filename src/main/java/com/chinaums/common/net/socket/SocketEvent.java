/*
 * Three error kinds, one for each socket operation: connect, send and receive.
 */
package com.chinaums.common.net.socket;

/**
 * The failures a SocketListener hears of through onError. The misspelt names are the identifiers the
 * code uses.
 */
public enum SocketEvent {
	CONNECTED_FIAILED,
	SEND_FAILED,
	RECEIIVE_FAILED
}
