/*
 * Marks drawables that can be started and stopped as animations.
 */
package com.solravia.library;

import android.graphics.drawable.Animatable;

public interface AnimatedDrawable extends Animatable {}
