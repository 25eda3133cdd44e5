package com.talverix.insbc.editor.domain.structure;

import java.io.Serializable;

/**
 * Position of an editor object: x and y as fractions of the background, z as its place in the
 * drawing order (higher is drawn later, on top).
 */
public class Coordinates implements Serializable {

    private static final long serialVersionUID = 1L;

    private float x;
    private float y;
    private int z;

    public Coordinates(float x, float y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
