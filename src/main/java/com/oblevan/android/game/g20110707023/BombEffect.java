package com.oblevan.android.game.g20110707023;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

/**
 * Draws floating score numbers as shrinking sprites. bombs holds BombSprite objects.
 */
public final class BombEffect {
	
	private Bitmap[] digitBitmaps, tensBitmaps;
	
	private Bitmap bombSheet;
	
	private Bitmap[] explosionFrames;
	
	private int bombWidth = 45;
	
	private int bombHeight = 45;
	
	Vector bombs = new Vector();

	private int frameCount = 6;
	
	private int frameIndex = 0;
	
	private int areaWidth;
	
	private int areaHeight;
	
	/**
	 * The bomb sheet holds 6 frames of 45x45 side by side. It must be at least 270 px wide and 45
	 * px high, or createBitmap throws IllegalArgumentException.
	 */
	public BombEffect( Bitmap[] numberBitmaps, int paneWidth, int paneHeight, Bitmap[] tensBitmaps, Context context ){
		
		this.digitBitmaps = numberBitmaps;
		
		this.areaWidth = paneWidth;
		
		this.areaHeight = paneHeight;
		
		this.tensBitmaps = tensBitmaps;
		bombSheet = BitmapFactory.decodeResource(context.getResources(),  R.drawable.bomb);
		explosionFrames = new Bitmap[frameCount];
		explosionFrames[0] =  cropFrame ( bombSheet, bombWidth, bombHeight, 0 );
		explosionFrames[1] =  cropFrame ( bombSheet, bombWidth, bombHeight, 1 );
		explosionFrames[2] =  cropFrame ( bombSheet, bombWidth, bombHeight, 2 );
		explosionFrames[3] =  cropFrame ( bombSheet, bombWidth, bombHeight, 3 );
		explosionFrames[4] =  cropFrame ( bombSheet, bombWidth, bombHeight, 4 );
		explosionFrames[5] =  cropFrame ( bombSheet, bombWidth, bombHeight, 5 );
	}
	
	private final static Bitmap cropFrame ( Bitmap bmp, int paramWidth, int paramHeight, int paramFrameIndex ){
		// Frame i starts at x = i * 45. Frame 5 covers x 225 to 270.
		return Bitmap.createBitmap(bmp, paramFrameIndex * paramWidth, 0, paramWidth, paramHeight);
		
	}
	/* The bitmaps won't be displayed while their offset is greater than the bombWidth's half
	 * So removing the specified Bitmap objects from the vector will save memory a bit.
	 * 
	 * */
	public final void removeExpired(){
		for ( int i = 0 ; i < this.bombs.size(); i++ ){
			// 45 / 2 is 22 in integer math, so a sprite goes once its offset reaches 24.
			if (  ((BombSprite)bombs.get(i)).offset > this.bombWidth / 2 ){
				bombs.remove(i--);
			}
		}
		this.bombs.trimToSize();
	}

	
	/* Drawing the bomb animation sprite per frame.
	 * */
	public final void draw ( Canvas c, Paint p ){
		c.save();
		// Drawing is clipped to the pane and restored at the end, so it cannot leak outside.
		c.clipRect(0, 0, areaWidth, areaHeight);
		// Each draw adds 2 to offset, so a sprite is drawn at offsets 0 to 22, which is 12 draws.
		// The target rect is left posX+offset, top posY, right posX+45-offset, bottom
		// posY+45-offset. At offset 10 that is 25 wide and 35 high.
		for ( int i = 0; i < this.bombs.size(); i++ ){
			// For two-digit values, the units digit comes from digitBitmaps and the tens digit
			// from tensBitmaps[tens - 1]. For 37 that is digitBitmaps[7] and tensBitmaps[2].
			// tensBitmaps needs one entry per tens digit in use.
			if ( ((BombSprite)this.bombs.get(i)).value >= 10 ){
				
				c.drawBitmap(digitBitmaps[((BombSprite)this.bombs.get(i)).value%10], 
						null, new Rect(
								((BombSprite)this.bombs.get(i)).posX + ((BombSprite)this.bombs.get(i)).offset,
								((BombSprite)this.bombs.get(i)).posY,
								bombWidth + ((BombSprite)this.bombs.get(i)).posX - ((BombSprite)this.bombs.get(i)).offset,
								bombHeight + ((BombSprite)this.bombs.get(i)).posY - ((BombSprite)this.bombs.get(i)).offset),	
						p);
				
				int tensDigitIndex = ((BombSprite)this.bombs.get(i)).value;
				
				tensDigitIndex -= tensDigitIndex % 10;
				tensDigitIndex /= 10;
				
				c.drawBitmap(tensBitmaps[tensDigitIndex - 1], 
						null, new Rect(
								((BombSprite)this.bombs.get(i)).posX + ((BombSprite)this.bombs.get(i)).offset,
								((BombSprite)this.bombs.get(i)).posY,
								bombWidth + ((BombSprite)this.bombs.get(i)).posX - ((BombSprite)this.bombs.get(i)).offset,
								bombHeight + ((BombSprite)this.bombs.get(i)).posY - ((BombSprite)this.bombs.get(i)).offset),	
						p);
			}else{
				c.drawBitmap(digitBitmaps[((BombSprite)this.bombs.get(i)).value%10], 
						null, new Rect(
								((BombSprite)this.bombs.get(i)).posX + ((BombSprite)this.bombs.get(i)).offset,
								((BombSprite)this.bombs.get(i)).posY,
								bombWidth + ((BombSprite)this.bombs.get(i)).posX - ((BombSprite)this.bombs.get(i)).offset,
								bombHeight + ((BombSprite)this.bombs.get(i)).posY - ((BombSprite)this.bombs.get(i)).offset),	
						p);
			}
			((BombSprite)this.bombs.get(i)).offset += 2;
		}
		// Counts up and then stays at 5.
		frameIndex = (frameIndex + 1 > frameCount - 1) ?frameCount - 1 : frameIndex + 1;
		c.restore();
	}
}
