// Stand-in for com.jsibbold.zoomage.ZoomageView, whose served version needs androidx: a plain
// ImageView that the page layout can inflate, without pinch zoom.
package com.jsibbold.zoomage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomageView extends ImageView {

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
