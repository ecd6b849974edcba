/*
 * Holds one shrinking tile's position, value and offset, which BombEffect draws and advances each
 * frame.
 */
package com.oblevan.android.game.g20110707023;

final class BombSprite {

	private BombEffect owner;
	int offset;
	int posX;
	int posY;
	int value;
	BombSprite( BombEffect beffect, int paneX, int paneY, int num){
		this.owner = beffect;
		this.posX = paneX;
		this.posY = paneY;
		this.value = num;
	}
}
