/*
 * Declares what an activity exposes to its editor objects: which editor view is current, showing
 * or hiding the editor and its popups, and access to the card background, the card layout and the
 * editor view. It also offers a grid check and a text-size update.
 */
package com.talverix.insbc.api.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talverix.insbc.api.editor.view.IBusinessCardEditorObjectOperations;

public interface ICurrentBusinessCardEditorObjectOfActivity {

    void setCurrentViewOfActivity(IBusinessCardEditorObjectOperations view);
    void makeEditorVisible();
    void makeEditorInvisible();
    void hideEditorPopups();

    ImageView getCurrentBusinessCardBackground();
    RelativeLayout getCurrentBusinessCardLayout();
    View getBusinessCardEditorObjectOfActivity();
    boolean isBusinessCardEditorObjectOfActivity();

    boolean isGrid();

    void updateTextSize();
}
