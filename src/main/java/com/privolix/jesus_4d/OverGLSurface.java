/*
 * A GLSurfaceView with both the code and the XML-inflation constructors, whose setRenderer
 * overload accepts only a KRenderer and passes it to the base class.
 */
package com.privolix.jesus_4d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {
	
	public OverGLSurface(Context context) {
		super(context);

	}
	
	public OverGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public void setRenderer(KRenderer renderer) {
		super.setRenderer(renderer);
	}
}
