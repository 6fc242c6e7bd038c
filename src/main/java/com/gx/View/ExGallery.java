/*
 * Declares a Gallery subclass with no behaviour of its own, built from a context and XML
 * attributes.
 */
package com.gx.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 文章页的Gallery(CopyOfDetailActivity的egContent)
 */
@SuppressWarnings("deprecation")
public class ExGallery extends Gallery {

	public ExGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
