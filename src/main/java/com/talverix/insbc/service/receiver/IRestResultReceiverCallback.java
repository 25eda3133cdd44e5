/*
 * Callback contract that receives either an optional JSON payload on success or an error message
 * string.
 */
package com.talverix.insbc.service.receiver;

import com.google.common.base.Optional;
import com.google.gson.JsonElement;

public interface IRestResultReceiverCallback {

	void proceedSuccess(Optional<JsonElement> jsonContent);

	void proceedError(String error);
}
