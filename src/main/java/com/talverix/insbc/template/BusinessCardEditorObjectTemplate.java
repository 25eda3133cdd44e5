/*
 * Supplies default layout templates for business card editor objects. Each template pairs
 * coordinates, given as values between 0 and 1, with either text preferences or link-picture
 * preferences. Templates live in one static map keyed by object type. getTemplate refills that map
 * when asked for the CENTER template type and then looks up the requested object type.
 */
package com.talverix.insbc.template;

import android.graphics.Color;

import com.talverix.insbc.editor.domain.structure.Coordinates;
import com.talverix.insbc.editor.domain.structure.LinkPicturePrefs;
import com.talverix.insbc.editor.domain.structure.Template;
import com.talverix.insbc.editor.domain.structure.TextPrefs;
import com.talverix.insbc.enums.FontType;
import com.talverix.insbc.enums.bc.BcEditorObjectTemplateType;
import com.talverix.insbc.enums.bc.BcEditorObjectType;

import java.util.HashMap;
import java.util.Map;

public class BusinessCardEditorObjectTemplate {

	/**
	 * Shared across calls and written only by prepareTemplatesCenter. Repeated fills overwrite the
	 * same ten keys instead of adding new ones.
	 */
	private static Map<BcEditorObjectType, Template> templateMap = new HashMap<BcEditorObjectType, Template>();

	private BusinessCardEditorObjectTemplate() {

	}

	public static Template getTemplate(BcEditorObjectType editorObjectType,
			BcEditorObjectTemplateType templateType) {

		if (BcEditorObjectTemplateType.CENTER == templateType) {
			prepareTemplatesCenter();
		}

		// For any template type other than CENTER the map is not refilled. The result is then
		// whatever an earlier CENTER call left, or null if no such call happened or the object
		// type has no entry.
		return templateMap.get(editorObjectType);
	}

	private static void prepareTemplatesCenter() {
		// Every entry uses black, both for text and for link icons.
		int color = Color.BLACK;

		templateMap.put(BcEditorObjectType.COMPANY_NAME, new Template(
				new Coordinates(0.40371847f, 0.07416268f,
						-1), new TextPrefs(color,
						0.13f, FontType.OPEN_SANS)));
		templateMap.put(
				BcEditorObjectType.FIRST_NAME,
				new Template(new Coordinates(0.08499336f, 0.32535884f,
						-1), new TextPrefs(color,
						0.1f, FontType.OPEN_SANS)));
		templateMap.put(
				BcEditorObjectType.SURNAME,
				new Template(new Coordinates(0.3187251f, 0.32535884f,
						-1), new TextPrefs(color,
						0.1f, FontType.OPEN_SANS)));
		templateMap.put(BcEditorObjectType.MOBILE_PHONE_NUMBER, new Template(
				new Coordinates(0.08499336f, 0.5167464f,
						-1), new TextPrefs(color,
						0.07f, FontType.OPEN_SANS)));

		// The six link icons share one y value and step along x by about 0.1169 each, for example
		// 0.16998672 + 0.11686588 = 0.2868526.
		templateMap.put(
				BcEditorObjectType.FACEBOOK,
				new Template(new Coordinates(0.16998672f, 0.80382776f,
						-1), new LinkPicturePrefs(
						0.12f, color)));
		templateMap.put(
				BcEditorObjectType.GOOGLE_PLUS,
				new Template(new Coordinates(0.2868526f, 0.80382776f,
						-1), new LinkPicturePrefs(
						0.12f, color)));
		templateMap.put(
				BcEditorObjectType.TWITTER,
				new Template(new Coordinates(0.40371847f, 0.80382776f,
						-1), new LinkPicturePrefs(
						0.12f, color)));
		templateMap.put(
				BcEditorObjectType.LINKEDIN,
				new Template(new Coordinates(0.52058434f, 0.80382776f,
						-1), new LinkPicturePrefs(
						0.12f, color)));
		templateMap.put(
				BcEditorObjectType.YOUTUBE,
				new Template(new Coordinates(0.6374502f, 0.80382776f,
						-1), new LinkPicturePrefs(
						0.12f, color)));
		templateMap.put(
				BcEditorObjectType.SKYPE,
				new Template(new Coordinates(0.7543161f, 0.80382776f,
						-1), new LinkPicturePrefs(
						0.12f, color)));
	}

}
