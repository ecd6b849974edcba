package com.oblevan.android.game.g20110707023;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

/**
 * Draws cleared tiles as shrinking sprites, with their item mark on top. bombs holds BombSprite
 * objects.
 */
public final class BombEffect {
	
	private Bitmap[] tileBitmaps, itemBitmaps;
	
	private Bitmap bombSheet;
	
	private Bitmap[] explosionFrames;
	
	private int bombWidth = 45;
	
	private int bombHeight = 45;
	
	Vector<BombSprite> bombs = new Vector<BombSprite>();

	private int frameCount = 6;
	
	private int frameIndex = 0;
	
	private int areaWidth;
	
	private int areaHeight;
	
	/**
	 * The bomb sheet holds 6 frames of 45x45 side by side. It must be at least 270 px wide and 45
	 * px high, or createBitmap throws IllegalArgumentException.
	 */
	public BombEffect( Bitmap[] tileBitmaps, int paneWidth, int paneHeight, Bitmap[] itemBitmaps, Context context ){
		
		this.tileBitmaps = tileBitmaps;
		
		this.areaWidth = paneWidth;
		
		this.areaHeight = paneHeight;
		
		this.itemBitmaps = itemBitmaps;
		bombSheet = BitmapFactory.decodeResource(context.getResources(),  R.drawable.bomb);
		explosionFrames = new Bitmap[frameCount];
		explosionFrames[0] =  cropFrame ( bombSheet, bombWidth, bombHeight, 0 );
		explosionFrames[1] =  cropFrame ( bombSheet, bombWidth, bombHeight, 1 );
		explosionFrames[2] =  cropFrame ( bombSheet, bombWidth, bombHeight, 2 );
		explosionFrames[3] =  cropFrame ( bombSheet, bombWidth, bombHeight, 3 );
		explosionFrames[4] =  cropFrame ( bombSheet, bombWidth, bombHeight, 4 );
		explosionFrames[5] =  cropFrame ( bombSheet, bombWidth, bombHeight, 5 );
	}
	
	private final static Bitmap cropFrame ( Bitmap bmp, int width, int height, int index ){
		// Frame i starts at x = i * 45. Frame 5 covers x 225 to 270.
		return Bitmap.createBitmap(bmp, index * width, 0, width, height);
		
	}
	/* The bitmaps won't be displayed while their offset is greater than the bombWidth's half
	 * So removing the specified Bitmap objects from the vector will save memory a bit.
	 * 
	 * */
	public final void removeExpired(){
		for ( int i = 0 ; i < this.bombs.size(); i++ ){
			// 45 / 2 is 22 in integer math, so a sprite goes once its offset reaches 24.
			if (  bombs.get(i).offset > this.bombWidth / 2 ){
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
			// A value of 10 or more carries an item: the tile comes from tileBitmaps[value % 10] and
			// the mark from itemBitmaps[value / 10 - 1]. For 37 that is tileBitmaps[7] and
			// itemBitmaps[2].
			if ( this.bombs.get(i).value >= 10 ){
				
				c.drawBitmap(tileBitmaps[this.bombs.get(i).value%10], 
						null, new Rect(
								this.bombs.get(i).posX + this.bombs.get(i).offset,
								this.bombs.get(i).posY,
								bombWidth + this.bombs.get(i).posX - this.bombs.get(i).offset,
								bombHeight + this.bombs.get(i).posY - this.bombs.get(i).offset),	
						p);
				
				int itemIndex = this.bombs.get(i).value;
				
				itemIndex -= itemIndex % 10;
				itemIndex /= 10;
				
				c.drawBitmap(itemBitmaps[itemIndex - 1], 
						null, new Rect(
								this.bombs.get(i).posX + this.bombs.get(i).offset,
								this.bombs.get(i).posY,
								bombWidth + this.bombs.get(i).posX - this.bombs.get(i).offset,
								bombHeight + this.bombs.get(i).posY - this.bombs.get(i).offset),	
						p);
			}else{
				c.drawBitmap(tileBitmaps[this.bombs.get(i).value%10], 
						null, new Rect(
								this.bombs.get(i).posX + this.bombs.get(i).offset,
								this.bombs.get(i).posY,
								bombWidth + this.bombs.get(i).posX - this.bombs.get(i).offset,
								bombHeight + this.bombs.get(i).posY - this.bombs.get(i).offset),	
						p);
			}
			this.bombs.get(i).offset += 2;
		}
		// Counts up and then stays at 5.
		frameIndex = (frameIndex + 1 > frameCount - 1) ?frameCount - 1 : frameIndex + 1;
		c.restore();
	}
}
