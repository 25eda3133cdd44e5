/*
 * Fixed JSON key strings for one editor object on a card: its card and content identifiers, image
 * id, font settings, picture size, link picture color, a base64 value and the x, y and z position,
 * kept in one place so writing and reading use the same names.
 */
package com.talverix.insbc.values;

/**
 * Class holds names of fields from {@link com.talverix.insbc.editor.domain.BusinessCardEditorObject}
 * that will be included in JSONObject to serialize.
 */
public class BcEditorObjectSerializedNames {
	
/*-------------------------------------------- Static tags -------------------------------------*/

	public static final String BUSINESS_CARD_ID = "business_card_id";
	public static final String CONTENT_NAME = "content_name";
	public static final String IMAGE_ID = "image_id";
    public static final String FONT_SIZE = "font_size";
    public static final String FONT_TYPE = "font_type";
    public static final String FONT_COLOR = "color";
    public static final String FONT_BOLD = "bold";
    public static final String FONT_ITALIC = "italic";
    public static final String FONT_UNDERLINE = "underline";
    public static final String PICTURE_WIDTH = "width";
    public static final String PICTURE_HEIGHT = "height";
    /**
     * Holds the same string as FONT_COLOR, so both constants name the one "color" key in an
     * object's JSON.
     */
    public static final String LINK_PICTURE_COLOR = "color";
    public static final String BASE64 = "base64";
    public static final String POS_X = "x";
    public static final String POS_Y = "y";
    public static final String POS_Z = "z";

/*---------------------------------------- Constructors -----------------------------------------*/

	private BcEditorObjectSerializedNames() { }
}
