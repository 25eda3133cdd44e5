/*
 * For every card side and every element label the Palette offers, builds an object with
 * BusinessCardEditorValues and checks that its editor type matches the label's enum value. For all
 * but plain pictures it also checks that the card received a placeholder in that field.
 */
package com.talverix.insbc.rules;

import android.app.Activity;
import android.graphics.Color;

import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.Palette;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.picture.Picture;
import com.talverix.insbc.editor.domain.social.LinkPicture;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.values.BusinessCardEditorValues;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class EditorRulesTest extends AppTestCase {

    /** Each element the add dialog offers is built as its own type, with a placeholder in its field. */
    @Test
    public void everyOfferedElementGetsItsTypeAndAPlaceholder() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        for (BcSite site : BcSite.values()) {
            for (String label : new Palette().getListFreeSlots(site, activity)) {
                // Each label gets a fresh card, so a placeholder from one label cannot satisfy the
                // check for another.
                BusinessCard card = new BusinessCard();
                BusinessCardEditorObject object =
                        BusinessCardEditorValues.generateBcEditorObject(label, activity, card, site, Color.BLACK).get();
                assertEquals(label, object.getEditorType(), BusinessCardEditorValues.getEnumValue(label, activity));
                // LinkPicture is a Picture too, but it is kept in the placeholder check; only the
                // other pictures are exempt.
                if (!(object instanceof Picture) || object instanceof LinkPicture) {
                    assertNotNull(label, card.getField(object.getEditorType()));
                }
            }
        }
    }
}
