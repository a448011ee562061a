/*
 * Callback reporting each drag move in a list as its source and target positions.
 */
package com.prilatec.sdk.arpm.interfaces;

/** Told of each drag move in the mediation list: the item at fromPosition moved to toPosition. */
public interface CallbackItemTouch {
    void itemTouchOnMove(int fromPosition, int toPosition);
}
