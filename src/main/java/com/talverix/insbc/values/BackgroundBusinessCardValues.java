package com.talverix.insbc.values;

/**
 * Class holds values for Background of BC.
 */
public class BackgroundBusinessCardValues {

/*------------------------------------------- Constants -----------------------------------------*/

    /**
     * A grid width used to build BC
     */
    public static final float WIDTH_GRID = 90;
    /**
     * A grid height used to build BC
     */
    public static final float HEIGHT_GRID = 50;
    /**
     * A width proportion of the BC grid
     */
    public static final float WIDTH_PROPORTION_GRID = 1.8f;
    /**
     * A height proportion of the BC grid
     */
    public static final float HEIGHT_PROPORTION_GRID = 0.5555556f;

/*---------------------------------------- Constructors-----------------------------------------*/

    private BackgroundBusinessCardValues() { }

}
