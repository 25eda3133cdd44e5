/*
 * Tracks how many more editor objects of each type may still be placed on each side of a business
 * card. Counts start from prepareInitialPaletteSlots, which allows one of every listed type.
 * removeObject and update take slots as objects are placed, insertObject gives one back, and
 * canInsertObject and getAvailableSlots read the counts. getListFreeSlots and getArrayFreeSlots
 * turn the types that still have slots into display strings.
 */
package com.talverix.insbc.editor;

import android.app.Activity;
import android.util.Log;

import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.exception.EditorException;
import com.talverix.insbc.values.BusinessCardEditorValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
    Class keep all types of buisness card editor set. Class is constructed by available set types and syte. It also change
    so it can add and substract (BUT NOT add new types) objects. It alse check if edito object can be added on given site.
 */
public class Palette {

    /**
     * Free-slot count per type, kept separately for each side; only OBVERSE and REVERSE get maps,
     * so any other site yields a null map and the methods that take a site throw
     * NullPointerException.
     */
    private Map<BcSite, Map<BcEditorObjectType, Integer>> freeSlots;

    public Palette(){
        prepareInitialPaletteSlots();
    }

    /**
     * Replaces every count with fresh maps, discarding slots taken or returned since; the inner
     * maps are LinkedHashMaps so free-slot lists come out in the order types are put here.
     */
    public void prepareInitialPaletteSlots(){
        freeSlots = new HashMap<BcSite, Map<BcEditorObjectType, Integer>>();
        Map<BcEditorObjectType, Integer> obverseSlots = new LinkedHashMap<BcEditorObjectType, Integer>();
        obverseSlots.put(BcEditorObjectType.COMPANY_NAME, 1);
        obverseSlots.put(BcEditorObjectType.FIRST_NAME, 1);
        obverseSlots.put(BcEditorObjectType.SURNAME, 1);
        obverseSlots.put(BcEditorObjectType.LANDLINE_PHONE_NUMBER, 1);
        obverseSlots.put(BcEditorObjectType.MOBILE_PHONE_NUMBER, 1);
        obverseSlots.put(BcEditorObjectType.FAX, 1);
        obverseSlots.put(BcEditorObjectType.STREET_ADDRESS, 1);
        obverseSlots.put(BcEditorObjectType.STATE, 1);
        obverseSlots.put(BcEditorObjectType.POSTCODE, 1);
        obverseSlots.put(BcEditorObjectType.CITY, 1);
        obverseSlots.put(BcEditorObjectType.COUNTRY, 1);
        obverseSlots.put(BcEditorObjectType.EMAIL, 1);
        obverseSlots.put(BcEditorObjectType.WEBSITE, 1);
        obverseSlots.put(BcEditorObjectType.FACEBOOK, 1);
        obverseSlots.put(BcEditorObjectType.GOOGLE_PLUS, 1);
        obverseSlots.put(BcEditorObjectType.TWITTER, 1);
        obverseSlots.put(BcEditorObjectType.LINKEDIN, 1);
        obverseSlots.put(BcEditorObjectType.YOUTUBE, 1);
        obverseSlots.put(BcEditorObjectType.SKYPE, 1);
        obverseSlots.put(BcEditorObjectType.DEGREE, 1);
        obverseSlots.put(BcEditorObjectType.WORKSITE, 1);
        obverseSlots.put(BcEditorObjectType.LOGO, 1);
        obverseSlots.put(BcEditorObjectType.PHOTO, 1);

        // A type missing from a side's map can never be placed there, e.g. LOGO exists only on the
        // obverse and LOGO_REVERSE only on the reverse.
        Map<BcEditorObjectType, Integer> reverseSlots = new LinkedHashMap<BcEditorObjectType, Integer>();
        reverseSlots.put(BcEditorObjectType.LOGO_REVERSE, 1);
        reverseSlots.put(BcEditorObjectType.MOTTO, 1);

        freeSlots.put(BcSite.OBVERSE, obverseSlots);
        freeSlots.put(BcSite.REVERSE, reverseSlots);
    }

    public boolean canInsertObject(BcSite bcSite, BusinessCardEditorObject businessCardEditorObject){
        Map<BcEditorObjectType, Integer> siteFreeSlotsMap = getSlotsMapForSite(bcSite);
        // A type not listed for the side gives false instead of unboxing a null count.
        if(siteFreeSlotsMap.containsKey(businessCardEditorObject.getEditorType()) && siteFreeSlotsMap.get(businessCardEditorObject.getEditorType()) > 0){
            return true;
        } else {
            return false;
        }
    }

    public int getAvailableSlots(BcSite bcSite, BusinessCardEditorObject businessCardEditorObject){
        Map<BcEditorObjectType, Integer> siteFreeSlotsMap = getSlotsMapForSite(bcSite);
        // Types not listed for the side report 0 rather than null.
        if(siteFreeSlotsMap.containsKey(businessCardEditorObject.getEditorType())){
            return siteFreeSlotsMap.get(businessCardEditorObject.getEditorType());
        } else {
            return 0;
        }
    }

    public void removeObject(BcSite bcSite, BusinessCardEditorObject businessCardEditorObject) throws EditorException {
        Map<BcEditorObjectType, Integer> siteFreeSlotsMap = getSlotsMapForSite(bcSite);
        // Takes one slot only when at least one is free; a second PHOTO on the obverse finds the
        // count already dropped from 1 to 0 and throws, as does any type not listed for the side.
        if(getAvailableSlots(bcSite, businessCardEditorObject) > 0){
            siteFreeSlotsMap.put(businessCardEditorObject.getEditorType(), siteFreeSlotsMap.get(businessCardEditorObject.getEditorType()) - 1);
        } else {
            throw new EditorException("No available slot");
        }
    }

    public void insertObject(BcSite bcSite, BusinessCardEditorObject businessCardEditorObject){
        Map<BcEditorObjectType, Integer> siteFreeSlotsMap = getSlotsMapForSite(bcSite);
        // Types not listed for the side are ignored, and no upper limit is checked, so returning a
        // slot to a type at 1 raises it to 2.
        if(siteFreeSlotsMap.containsKey(businessCardEditorObject.getEditorType())){
            siteFreeSlotsMap.put(businessCardEditorObject.getEditorType(), siteFreeSlotsMap.get(businessCardEditorObject.getEditorType()) + 1);
        }
    }

    public List<String> getListFreeSlots(BcSite bcSite, Activity activity){
        Map<BcEditorObjectType, Integer> siteFreeSlotsMap = getSlotsMapForSite(bcSite);
        List<String> list = new ArrayList<String>();
        for(Map.Entry<BcEditorObjectType, Integer> entry: siteFreeSlotsMap.entrySet()){
            // removeObject never takes a count below 0, so this keeps exactly the types with slots
            // left.
            if(entry.getValue() != 0){
                // The type is turned into display text through BusinessCardEditorValues using the
                // given activity.
                String keyString = BusinessCardEditorValues.getStringValue(entry.getKey(), activity);
                list.add(keyString);
            }
        }
        return list;
    }

    public String[] getArrayFreeSlots(BcSite bcSite, Activity activity){
        // Same strings in the same order as getListFreeSlots, copied into an array.
        List<String> list = getListFreeSlots(bcSite, activity);
        return list.toArray(new String[list.size()]);
    }


    /**
     * Takes one slot per object on top of the current counts, without a reset; a failure is logged
     * and the loop goes on, so two PHOTO objects on a fresh obverse leave PHOTO at 0 and log one
     * error.
     */
    public void update(BcSite bcSite, List<BusinessCardEditorObject> businessCardEditorObjects){
        for(BusinessCardEditorObject bcEditorObject : businessCardEditorObjects){
            try {
                removeObject(bcSite, bcEditorObject);
            } catch (EditorException e ) {
                Log.e("insBC", "Slots don't available during update Pallete", e);
            }
        }
    }

    //Help Methods

    private Map<BcEditorObjectType, Integer> getSlotsMapForSite(BcSite bcSite){
        // Returns the live inner map, so changes made through it alter the palette's own counts.
        return freeSlots.get(bcSite);
    }
}
