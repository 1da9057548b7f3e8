/*
 * Maps a protocol response to a CardReadResult. owner.checkResponse validates the response, and
 * the read tags go both into the result and into the owner's readTags field. Any Exception,
 * including a failed cast, becomes an error result, so callers receive failures as data and never
 * as a thrown Exception.
 */
package com.melnonex.cardreader;

import com.pos.sdk.event.PayResult;
import com.pos.api.module.common.cardreader.CardReadResult;
import com.ralritro.core.ResponseMapper;
import com.velraria.protocol.Response;
import com.pos.impl.command.cardreader.CardReadResponse;

/**
 * Turns a card read response into a result; failures come back inside the result instead of being
 * thrown.
 */
class CardReadCallback implements ResponseMapper {
	final CardReader owner;

	CardReadCallback(CardReader owner) {
		this.owner = owner;
	}

	public CardReadResult buildResult(Response response) {
		CardReadResult result = null;
		try {
			CardReadResponse cardResponse = (CardReadResponse) owner.checkResponse(response);

			// A null checked response yields an empty result and leaves the owner's tags
			// untouched.
			if (cardResponse == null) {
				result = new CardReadResult();
			} else {
				// Stores the tags on the owner so CardReader.getReadTags returns them.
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
