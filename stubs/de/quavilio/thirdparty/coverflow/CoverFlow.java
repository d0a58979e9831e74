/*
 * Stand-in for the third-party cover flow widget, which no package registry serves. Written from
 * its callers: the layout inflates it and MainActivity uses it as a Gallery of chapter covers.
 */
package de.quavilio.thirdparty.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class CoverFlow extends Gallery {

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
