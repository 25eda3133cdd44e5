/*
 * Shows a QR code image on one screen. When the launching intent carries a serialized business
 * card under EXTRA_BUSINESS_CARD, the code is built from that card; otherwise it encodes a fixed
 * market link to the app. Both paths end in the Optional-taking display method, which sets the
 * bitmap only when the factory returned one.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.domain.PhoneBusinessCard;
import com.talverix.insbc.factory.QRCodeFactory;

public class QRCodeShareActivity extends Activity {
	public static final String EXTRA_BUSINESS_CARD = "com.talverix.insbc.share.qr.extra.BUSINESS_CARD";

	public static final String LINK_TO_APP_ON_GOOGLE_PLAY = "market://details?id=com.talverix.insbc";

	private ImageView mQrCodeImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_share);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		findViews();

		// hasExtra decides which content is encoded. The cast assumes the sender put a
		// PhoneBusinessCard under this key.
		if (getIntent().hasExtra(EXTRA_BUSINESS_CARD)) {
			PhoneBusinessCard businessCard = (PhoneBusinessCard) getIntent().getSerializableExtra(EXTRA_BUSINESS_CARD);
			displayQrCode(businessCard);
		} else {
			Optional<Bitmap> googlePlayQrCode = QRCodeFactory.createQrCodeBitmap(LINK_TO_APP_ON_GOOGLE_PLAY);
			displayQrCode(googlePlayQrCode);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		// The action bar's up arrow behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void findViews() {
		mQrCodeImageView = (ImageView) findViewById(R.id.activity_qrcode_share_image_view_qrcode);
	}

	private void displayQrCode(PhoneBusinessCard businessCard) {
		Optional<Bitmap> qrCode = QRCodeFactory.createQrCodeForBusinessCard(this, businessCard);
		displayQrCode(qrCode);
	}

	/**
	 * An absent Optional leaves the image view as the layout defines it, with no message to the
	 * user.
	 */
	private void displayQrCode(Optional<Bitmap> qrCode) {
		if (qrCode.isPresent()) {
			mQrCodeImageView.setImageBitmap(qrCode.get());
		}
	}
}
