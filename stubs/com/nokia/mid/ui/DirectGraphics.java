/*
 * Stand-in for the Nokia UI API's com.nokia.mid.ui.DirectGraphics, which no registry serves:
 * only the image drawing with a manipulation that TombBuilder calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Declares one method, where the Nokia interface has many more.
 */
public interface DirectGraphics
{
	int FLIP_HORIZONTAL = 1;

	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
