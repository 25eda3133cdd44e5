/*
 * Shares a card by opening the QR code screen with the card as an extra, and reads a card by
 * launching the bundled ZXing capture activity for a result. Both read overloads build the same
 * intent through prepareIntent and use IntentIntegrator.REQUEST_CODE, so the receiving
 * onActivityResult, in the activity or the fragment, must check that code.
 */
package com.talverix.insbc.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.talverix.insbc.activity.QRCodeShareActivity;
import com.talverix.insbc.api.medium.IShareMedium;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.fragment.BaseBusinessCardsFragment;

public class QRCodeShareMedium implements IShareMedium {

	@Override
	public void share(Activity activity, MiniBusinessCard businessCard) {
		Intent intent = new Intent(activity.getApplicationContext(),
				QRCodeShareActivity.class);

		intent.putExtra(QRCodeShareActivity.EXTRA_BUSINESS_CARD,
				businessCard);
		activity.startActivity(intent);
	}

	public void readBusinessCardFromQRCode(Activity activity) {
		Intent intent = prepareIntent(activity);
		activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
	}

	
	public void readBusinessCardFromQRCode(BaseBusinessCardsFragment baseBusinessCardsFragment) {
		Intent intent = prepareIntent(baseBusinessCardsFragment.getActivity());
		// Starting from the fragment sends the result to the fragment's onActivityResult rather
		// than the activity's.
		baseBusinessCardsFragment.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
	}

	protected Intent prepareIntent(Context context) {
		// Converts 200 dp to pixels for the current density, for example 400 px at a density
		// factor of 2.0. The same value fills all four size extras.
		int size = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 200, context
						.getResources().getDisplayMetrics()));
		
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		// setClass makes the intent explicit, so the SCAN action resolves to the bundled
		// CaptureActivity and not to another app.
		intent.setClass(context, CaptureActivity.class);
		intent.putExtra("PROMPT_MESSAGE", "");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		intent.putExtra("SCAN_WIDTH", size);
		intent.putExtra("SCAN_HEIGHT", size);
		intent.putExtra("WIDTH", size);
		intent.putExtra("HEIGHT", size);
		return intent;
	}

}
