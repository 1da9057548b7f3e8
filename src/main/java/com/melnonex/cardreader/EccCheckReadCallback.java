/*
 * Checks the response through its owner and stores the read tags on the owner before building the
 * result, so each successful read replaces what the owner holds. Any Exception from the check, the
 * cast or the tag read becomes an error result instead of being thrown, so apply always returns a
 * result.
 */
package com.melnonex.cardreader;

import com.pos.sdk.event.PayResult;
import com.pos.api.module.common.cardreader.CardReadResult;
import com.ralritro.core.ResponseMapper;
import com.velraria.protocol.Response;
import com.pos.impl.command.cardreader.CardReadResponse;

/**
 * Same handling as CardReadCallback; CardReader uses it for reads with the ECC check flag.
 */
class EccCheckReadCallback implements ResponseMapper {

	final CardReader owner;

	EccCheckReadCallback(CardReader owner) {
		this.owner = owner;
	}

	public CardReadResult buildResult(Response response) {
		CardReadResult result = null;
		try {
			CardReadResponse cardResponse = (CardReadResponse) owner.checkResponse(response);

			// A null checked response yields an empty result and leaves the owner's tags
			// unchanged.
			if (cardResponse == null) {
				result = new CardReadResult();
			} else {
				// Publishes the tags on the owner for getReadTags.
				owner.readTags = cardResponse.getReadTags();
				result = new CardReadResult(owner.readTags);
			}
		} catch (Exception e) {
			// The owner's tags keep their previous value when the check, the cast or getReadTags
			// fails.
			result = new CardReadResult(e);
		}
		return result;
	}

	@Override
	public PayResult apply(Response response) {
		return buildResult(response);
	}
}
