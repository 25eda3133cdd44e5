/*
 * Builds obverse-side editor objects from a business card's text fields using the CENTER
 * templates. The company name, first name, surname and mobile phone number are each passed to
 * BusinessCardEditorValues to produce an editor object. The objects that result are collected in
 * order and set on the card's obverse side in one call.
 */
package com.talverix.insbc.template;

import android.app.Activity;

import com.google.common.base.Optional;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.enums.bc.BcEditorObjectTemplateType;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.values.BusinessCardEditorValues;

import java.util.ArrayList;
import java.util.List;

public class MiniBusinessCardTemplateOperations {

	private MiniBusinessCardTemplateOperations() {

	}

	public static void createBcEditorObjectsOnBcCreatedFromMini(
			BusinessCard businessCard, Activity activity) {
		List<BusinessCardEditorObject> createdObjects = new ArrayList<BusinessCardEditorObject>();

		createBcEditorObject(businessCard, BcEditorObjectType.COMPANY_NAME,
				businessCard.getCompanyName(), activity, createdObjects);
		createBcEditorObject(businessCard, BcEditorObjectType.FIRST_NAME,
				businessCard.getFirstName(), activity, createdObjects);
		createBcEditorObject(businessCard, BcEditorObjectType.SURNAME,
				businessCard.getSurname(), activity, createdObjects);
		createBcEditorObject(businessCard,
				BcEditorObjectType.MOBILE_PHONE_NUMBER,
				businessCard.getMobilePhoneNumber(), activity, createdObjects);

		// The list is set even when empty. For example, a card whose four fields are all null
		// receives an empty obverse list.
		businessCard.setObverseBcEditorObjects(createdObjects);
	}

	private static void createBcEditorObject(BusinessCard businessCard,
			BcEditorObjectType type, String value, Activity activity,
			List<BusinessCardEditorObject> createdObjects) {

		// Null fields are skipped, but an empty string is still passed to the generator.
		if (value != null) {

			Optional<BusinessCardEditorObject> editorObject = BusinessCardEditorValues
					.generateBcEditorObjectTemplate(type, businessCard,
							BcSite.OBVERSE, value,
							BcEditorObjectTemplateType.CENTER, activity);
			// An absent result from the generator is dropped without notice, so the list can hold
			// fewer than four objects.
			if (editorObject.isPresent()) {
				createdObjects.add(editorObject.get());
			}
		}

	}

}
