package com.talverix.insbc.share;

import android.app.Activity;
import android.content.Intent;

import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.enums.bc.BcSourceEnum;

public class CommonShareOperations {

	private CommonShareOperations() {

	}

	/**
	 * Both extra keys must match the ones BcVisualPreviewActivity reads, or it gets null.
	 */
	public static void launchVisualPreviewActivity(Activity currentActivity, MiniBusinessCard miniBusinessCard,
			BcSourceEnum source, boolean finishCurrent) {
		Intent intent = new Intent(currentActivity, BcVisualPreviewActivity.class);
		intent.putExtra(
				"com.talverix.insbc.activity.bc_visual_preview.extra.MINI_BUSINESS_CARD",
				miniBusinessCard);
		intent.putExtra(
				"com.talverix.insbc.activity.bc_visual_preview.extra.PHONE_SOURCE",
				source);
		currentActivity.startActivity(intent);
		
		// Finishing after starting the preview removes the caller from the back stack, so Back
		// skips it.
		if (finishCurrent) {
			currentActivity.finish();
		}
	}

}
