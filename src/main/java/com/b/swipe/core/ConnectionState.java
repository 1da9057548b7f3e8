/*
 * Names the only two link states; nothing here tracks the moves between them.
 */
package com.b.swipe.core;

/**
 * The driver's link state; it starts disconnected.
 */
enum ConnectionState {
	STATE_CONNECTED, STATE_DISCONNECTED
}
