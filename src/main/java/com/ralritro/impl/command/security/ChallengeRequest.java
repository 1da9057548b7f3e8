package com.ralritro.impl.command.security;

import com.pos.driver.command.terminal.ChallengeResponse;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Asks the terminal for a random challenge; the reply carries it as its data.
 */
@CommandCode(value = 0x0204, reply = ChallengeResponse.class)
public class ChallengeRequest extends RequestMessage {
}
