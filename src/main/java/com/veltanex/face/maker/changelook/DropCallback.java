/*
 * Receives the outcome of a drop: the target view and whether it accepted.
 */
package com.veltanex.face.maker.changelook;

import android.view.View;

public interface DropCallback {

    void onDropResult(View dropTarget, boolean success);

}
