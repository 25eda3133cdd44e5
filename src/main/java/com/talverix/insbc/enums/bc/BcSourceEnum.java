package com.talverix.insbc.enums.bc;

/**
 * Different types of source of business card.
 * 
 */
public enum BcSourceEnum {
	/**
	 * Where a card came from: a scanned code, a tag, a URL or a local file.
	 */
	QR_CODE, // source of business card is defined as QR code.
	NFC_TAG, // source of business card is defined as NFC tag.
	LINK, /* URL address. */
	PHONE // file in phone's memory
}
