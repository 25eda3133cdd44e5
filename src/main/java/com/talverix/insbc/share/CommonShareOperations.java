/*
 * Static helper that opens the visual preview screen for a mini business card, passes the card and
 * its source as intent extras, and can finish the calling activity.
 */
package com.talverix.insbc.share;

import android.app.Activity;
import android.content.Intent;

import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.enums.bc.BcSourceEnum;

public class CommonShareOperations {

	private CommonShareOperations() {

	}

	public static void launchVisualPreviewActivity(Activity currentActivity, MiniBusinessCard miniBusinessCard,
			BcSourceEnum source, boolean finishCurrent) {
		Intent intent = new Intent(currentActivity, BcVisualPreviewActivity.class);
		intent.putExtra(
				BcVisualPreviewActivity.EXTRA_MINI_BUSINESS_CARD,
				miniBusinessCard);
		intent.putExtra(
				BcVisualPreviewActivity.EXTRA_SOURCE,
				source);
		currentActivity.startActivity(intent);
		
		// Finishing after startActivity takes the caller off the back stack, so Back from the
		// preview does not return to it.
		if (finishCurrent) {
			currentActivity.finish();
		}
	}

}
