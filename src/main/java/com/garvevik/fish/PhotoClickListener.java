/*
 * Callback for a tap on a grid cell, given that cell's position.
 */
package com.garvevik.fish;

/**
 * Receives a tap on the photo at a grid position
 */
public interface PhotoClickListener {
	void openPhotoDetail ( int position );
}
