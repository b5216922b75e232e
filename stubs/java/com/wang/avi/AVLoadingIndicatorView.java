// Stand-in for the AVLoadingIndicatorView widget, which no registry here serves: a plain
// indeterminate progress indicator.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the indicator. */
    public void a() {
        setVisibility(GONE);
    }

    /** Shows the indicator. */
    public void b() {
        setVisibility(VISIBLE);
    }
}
