package com.talverix.insbc.enums;

/**
 * Fonts the text settings offer. The ordinal is the "font_type" sent to the server, so new fonts
 * go at the end. The files are under assets/ at getPath(); OPEN_SANS is drawn with DejaVu Sans.
 */
public enum FontType {
    OPEN_SANS("Sans", "fonts/DejaVuSans.ttf"),
    SERIF("Serif", "fonts/DejaVuSerif.ttf"),
    MONOSPACE("Mono", "fonts/DejaVuSansMono.ttf");

    private final String name;
    private final String path;

    FontType(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
