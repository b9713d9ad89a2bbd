/*
 * Button whose top compound drawable switches between a normal and a pressed image. The pressed
 * image shows while the pressed flag or the locked flag is set, and the normal image is used when
 * no pressed image exists. handleTouch updates the pressed flag from touch events, tells the state
 * listener about each change and fires the down listener on each press-down.
 */
package com.melberen.viditcam.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.ui.attrs.AttrIds;

public class ViditImageButton extends Button {

    /**
     * Forces the pressed look whatever the touches are; changed through setLocked.
     */
    private boolean locked;
    
    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    
    public ViditImageButton(Context context) {
        super(context);
        init(context, null);
    }

    public ViditImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViditImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    final void updateDrawable() {
        Drawable d = (pressed || locked) ? pressedDrawable : normalDrawable;
        // Falls back to normalDrawable when pressedDrawable is null, for example after
        // setDrawables with a second id of 0.
        if (d == null) {
            d = normalDrawable;
        }
        // Uses the top slot at the drawable's intrinsic size and clears the other three sides.
        setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, AttributeSet attrs) {
        // Entries 0, 1 and 2 of the attribute set are read as the normal drawable, the pressed
        // drawable and the multi-line flag.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.imageButtonAttrs);
        normalDrawable = a.getDrawable(0);
        pressedDrawable = a.getDrawable(1);
        boolean multiLines = a.getBoolean(2, false);
        // Recycled only after every value has been read, since the array must not be used
        // afterwards.
        a.recycle();
        
        setFocusable(true);
        // Single line unless the multi-line attribute is true; it defaults to false.
        if (!multiLines) {
            setLines(1);
        }
        // Every instance shares the one static listener object.
        setOnTouchListener(touchListener);
        // Shows the initial image; pressed and locked both start false, so this is the normal one.
        updateDrawable();
    }
    
    public final void setDrawables(int resId1, int resId2) {
        Resources res = getContext().getResources();
        normalDrawable = res.getDrawable(resId1);
        // An id of 0 means no pressed image.
        pressedDrawable = (resId2 == 0) ? null : res.getDrawable(resId2);
        updateDrawable();
    }

    /**
     * Kept apart from locked, so unlocking brings back whatever state the touches left.
     */
    boolean pressed;
        
    ActionListener downListener;
    
    public final void setDownListener(ActionListener listener) {
        this.downListener = listener;
    }

    ImageButtonStateListener stateListener;
    
    public final void setStateListener(ImageButtonStateListener listener) {
        this.stateListener = listener;
    }

    public final void setLocked(boolean locked) {
        // Redraws only on an actual change.
        if (this.locked != locked) {
            this.locked = locked;
            updateDrawable();
        }
    }
    
    @SuppressLint("ClickableViewAccessibility")
    static final OnTouchListener touchListener = new ImageButtonTouchListener();

    // updates the pressed state of a clickable button and notifies its listeners
    static void handleTouch(ViditImageButton b, MotionEvent event) {
        // Starts false, so up and cancel both end the press.
        boolean pressed = false;
        // A button that is not clickable ignores touches: no image change and no callbacks.
        if (b.isClickable()) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                // Moves and other actions return early and leave the press state as it was, so
                // sliding a finger does not release the button.
                return;
            }
            // Listeners hear only changes; a second down while already pressed sends no state
            // event.
            if (b.pressed != pressed) {
                b.pressed = pressed;
                b.updateDrawable();
                if (b.stateListener != null) {
                    b.stateListener.onPressChanged(b, b.pressed);
                }
            }
            // The down listener fires on every down event, even when the pressed flag was already
            // set.
            if (pressed && b.downListener != null) {
                b.downListener.onAction();
            }
        }
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

}
