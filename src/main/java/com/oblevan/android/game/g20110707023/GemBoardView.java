/*
 * Runs a match-three gem board on an Android View: a 7 by 9 grid of coloured tiles, some carrying
 * items, is drawn, tapped, swapped, cleared in runs of three and refilled from the top. Touch
 * input only picks cells or item slots and sets state flags. run repeats every frameDelay ms
 * through postDelayed and steps a frame-counted state machine over the move, swap, itemAnim and
 * clear flags. It calls dropTiles, clearMatches and applySwap, then invalidates so onDraw paints
 * each cell at the slide offset its moveMark code gives. board, moveMark and matchMark are shared
 * by all of these, and touches are refused while any animation flag is set.
 */
package com.oblevan.android.game.g20110707023;

import lib.screen.scale.ScreenScaler;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public final class GemBoardView
  extends View
  implements Runnable {
/**
 * Static, so shared by all instances, and each new view releases and replaces them.
 * MediaPlayer.create returns null when a sound can't be prepared, hence the checks before each
 * start.
 */
private static MediaPlayer clickSound;
private static MediaPlayer clearSound;
private static MediaPlayer itemSound;
private Bitmap kuang;
private Bitmap kuang_click;
private BombEffect bombEffect;
private Context context;
//消除后重新下落前的等待计数
private int clearDelay;
private Paint paint = new Paint();
private Bitmap[] itemImgs;
private ScreenScaler scaler = null;
/** running state */
public boolean running = true;
private ScreenScaler altScaler = null;
private float offset = 0.0F;
//游戏主绘制时间
private int frameDelay = 50;
/**
 * The only screenState value onDraw handles; with any other value onDraw draws nothing.
 */
private final int initLayer = 2;
private int screenState;
//游戏宽度
private int viewWidth;
//游戏高度
private int viewHeight;
//单元格宽度
private int cellWidth = 45;
//单元格高度
private int cellHeight = 45;
//元素宽度
private int spriteWidth = 60;
//元素高度
private int spriteHeight = 60;
//游戏横向列数
private int columnCount = 7;
//游戏纵向列数
private int rowCount = 9;
/** random generator*/
private Random pieceRandom;
private int gridRows;
/** factor for animation*/
private int animFac;
private int startLevel;
private int spacing;
private int padding;
// tile number
private int maxLayers;
//元素数组
private Bitmap[] tileImages;
//选择元素的横坐标
private int cursorCol;
//选择元素的纵坐标
private int cursorRow;
//最初选中元素的横坐标
private int selCol;
//最初选中元素的纵坐标
private int selRow;
//历史最高分
private int highScore;
private int pendingHighScore;

//积分文字的宽度 
private int scoreTextWidth;

// 动画帧计数
private int animStep;
private int level;
private int moveCount;
private int stepCount;
/**
 * Indexed [column][row], 7 by 9. Value 0 is empty and 1 to 8 is a plain colour; adding 10, 20, 30,
 * 40 or 50 attaches item 0 to 4.
 */
private int board[][];
/**
 * Per-cell slide code read by onDraw, laid out like a keypad around the cell: 1 to 3 slide in from
 * the row above, 4 and 6 from the left and right, 7 to 9 from the row below, and any other value
 * draws the tile in place.
 */
private int moveMark[][];
/**
 * Set to 1 in the first pass of clearMatches for each cell in a run, and reset to 0 in the second
 * pass as that cell is cleared.
 */
private int matchMark[][];
/**
 * Replaced by a reference to board itself when item 0 is used, so trial swaps on it touch the live
 * grid and must be undone.
 */
private int boardCopy[][];
/**
 * 方块下落中
 */
private boolean move;
private boolean play;
/**
 * Raised by one for each cleared tile that carries item 0; onDraw shows it capped at 99.
 */
public int gemCount;
// 升级进度（百分比）
private int levelProgress;
/**
 * Threshold that levelScore is compared with in run; starts at 1000 and grows by level * 1000 at
 * each level-up.
 */
private int nextLevelScore;
private int combo;
/**
 * 1 normally; 2 once a tile with item 1 is cleared, until run next sees totalScore rise and resets
 * it.
 */
private int scoreMultiplier;
/**
 * Points earned by the latest clearMatches call before they are added to totalScore.
 */
private int score;
private int levelScore;
/**
 * How far displayScore jumped the last time run caught it up with totalScore.
 */
private int lastScoreGain;
// 显示的分数
int displayScore;
private Bitmap gemIcon;
//道具种类数
private int itemKinds;
//道具栏位数
private int itemSpaceCount;
//选择道具的编号
private int selectedSlot;
private int allowCount;
//道具 容器
private int[] itemGet;
//游戏结束图片
private Bitmap gameOverImg;
/**
 * 道具区域高度
 */
private int itemHeight = 42;
private int itemAreaWidth;
/**
 * Running total of cleared tiles, raised by clearMatches; item 1 overwrites it with 15.
 */
public int clearedTiles;
/**
 * Set when run raises the level; nothing in this class sets it back to false.
 */
public boolean levelUp;
/**
 * Tiles cleared within one clearMatches call; folded into clearedTiles and zeroed at the end of
 * that call.
 */
private int clearedMoves;
private Bitmap scoreDigits;
private Bitmap stopButtonImg;
private Bitmap boardBack;
//倒计时图片
private Bitmap countDownImg;
private Vibrator vibrator;
public boolean soundOn =false;
private boolean vibrateOn =false;
// 每种方块消除的得分
private int[] itemScores;
private Bitmap[] itemButtonImgs;
private Bitmap[] levelDigitImgFrms;
private Bitmap[] gemDigitImgFrms;
/**
 * 成绩
 */
private int totalScore;

/**
 * Pixel origin of the board; cell (col, row) is drawn at tx + col * cellWidth, ty + row *
 * cellHeight, and touches are mapped back to cells the same way.
 */
private int tx;

private int ty;

/**
 * Defaults come first, then pixel sizes are derived from a 480 by 800 layout through scaler.
 * loadImages must run before BombEffect is built, because it fills the tileImages and itemImgs
 * arrays passed in. The ty set here to scaleX(130) is replaced in loadImages by scaleY(110).
 */
public GemBoardView(Context context,ScreenScaler scaler) {
	super(context);
	this.screenState = initLayer;
	this.viewWidth = 0;
	this.viewHeight = 0;
	this.pieceRandom = new Random();
	this.gridRows = 9;
	this.startLevel = 5;
	this.animFac = 5;
	this.spacing = 36; 
	this.padding = 20;
	this.maxLayers = 8;
	this.tileImages = new Bitmap[this.maxLayers];
	this.cursorCol = -300;
	this.cursorRow = -300;
	this.highScore = 0;
	this.pendingHighScore = 0;
	this.scoreTextWidth = 0;
	this.board = new int[columnCount][rowCount];
	this.moveMark = new int[columnCount][rowCount];
	this.matchMark = new int[columnCount][rowCount];
	this.boardCopy = new int[columnCount][rowCount];
	this.move = true;
	this.play = false;
	this.level = 1;
	this.moveCount = 0;
	this.stepCount = 0;
	this.gemCount = 0;
	this.levelProgress = 0;
	this.nextLevelScore = 1000;
	this.scoreMultiplier = 1;
	this.levelScore = 0;
	this.lastScoreGain = 0;
	this.itemKinds = 5;
	this.itemSpaceCount = 3;
	this.selectedSlot = -1;
	this.allowCount = 2;
	this.itemHeight = 42;
	this.itemAreaWidth = 41;
	this.clearedTiles = 0;
	this.levelUp = false;
	this.clearedMoves = 0;
	this.soundOn = false;
	this.vibrateOn = false;
	this.context = context;
	this.scaler = scaler;
	this.setFocusable(true);
	this.viewWidth = (int) this.scaler.scaleX(480.0F);
	this.viewHeight = (int) this.scaler.scaleY(800.0F);
	this.cellWidth = (int) this.scaler.scaleX(60.0F);
	this.cellHeight = (int) this.scaler.scaleY(60.0F);
	this.tx=(int) this.scaler.scaleX(30.0F);
	this.ty=(int) this.scaler.scaleX(130.0F);
	// At a scale factor of 1 this is 7 frames, so a slide covers 7 * 9 = 63 pixels.
	this.animFac = (int) this.scaler.scaleY(7.0F);
	this.loadImages();
	this.bombEffect = new BombEffect(tileImages, viewWidth, 
			viewHeight, itemImgs,context);
	
}

/**
 * Frames sit side by side in a single row of the sheet, so frame spriteIndex starts at x =
 * spriteIndex * spriteWidth; frame 3 of width 60 starts at x = 180.
 */
private static Bitmap cropSprite(Bitmap bitmap, int spriteWidth, int spriteHeight,
		int spriteIndex) {
	return Bitmap.createBitmap(bitmap, spriteIndex * spriteWidth, 0, spriteWidth,
			spriteHeight);
}

private void loadImages() {
	boardBack = scaler.loadBitmap(R.drawable.game_btn_back);
	kuang = scaler.loadBitmap(R.drawable.kuang);
	kuang_click = scaler.loadBitmap(R.drawable.kuang_click);
	//整体游戏块
	Bitmap mb = this.scaler.loadBitmap(R.drawable.game_btns);
	// The 60 by 60 design size is scaled before cropping, so every crop uses screen pixels.
	spriteWidth = (int) this.scaler.scaleX(spriteWidth);
	spriteHeight = (int) this.scaler.scaleY(spriteHeight);
	// Eight colour frames; a board value v with no item draws tileImages[v - 1].
	tileImages[0] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 0);
	tileImages[1] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 1);
	tileImages[2] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 2);
	tileImages[3] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 3);
	tileImages[4] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 4);
	tileImages[5] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 5);
	tileImages[6] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 6);
	tileImages[7] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 7);
	//道具
	itemImgs = new Bitmap[this.itemKinds];
	mb = this.scaler.loadBitmap(R.drawable.game_items);
	// Five item overlays, indexed by item type 0 to 4 and drawn on top of the colour frame.
	itemImgs[0] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 0);
	itemImgs[1] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 1);
	itemImgs[2] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 2);
	itemImgs[3] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 3);
	itemImgs[4] = GemBoardView.cropSprite(mb, spriteWidth, spriteHeight, 4);
	/**
	 * level显示图片
	 */
	Bitmap ds = this.scaler.loadBitmap(R.drawable.game_level_numm);
	// Digit frames 0 to 9, each 28 by 27 in design pixels, indexed by the digit they show.
	this.levelDigitImgFrms = new Bitmap[10];
	this.levelDigitImgFrms[0] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			0);
	this.levelDigitImgFrms[1] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			1);
	this.levelDigitImgFrms[2] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			2);
	this.levelDigitImgFrms[3] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			3);
	this.levelDigitImgFrms[4] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			4);
	this.levelDigitImgFrms[5] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			5);
	this.levelDigitImgFrms[6] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			6);
	this.levelDigitImgFrms[7] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			7);
	this.levelDigitImgFrms[8] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			8);
	this.levelDigitImgFrms[9] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			9);
	/**
	 * gems显示图片
	 */
	ds=this.scaler.loadBitmap(R.drawable.zhuanshi_num);
	this.gemIcon=this.scaler.loadBitmap(R.drawable.zhuanshix);
	this.gemDigitImgFrms = new Bitmap[10];
	this.gemDigitImgFrms[0] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			0);
	this.gemDigitImgFrms[1] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			1);
	this.gemDigitImgFrms[2] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			2);
	this.gemDigitImgFrms[3] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			3);
	this.gemDigitImgFrms[4] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			4);
	this.gemDigitImgFrms[5] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			5);
	this.gemDigitImgFrms[6] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			6);
	this.gemDigitImgFrms[7] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			7);
	this.gemDigitImgFrms[8] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			8);
	this.gemDigitImgFrms[9] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(28.0F), (int) this.scaler.scaleY(27.0F),
			9);
	
	
	/**
	 * 道具按钮图片
	 */
	ds = this.scaler.loadBitmap(R.drawable.game_btn_items);
	// One button frame per item kind that can be stored, indexed by the values held in itemGet.
	this.itemButtonImgs = new Bitmap[this.itemSpaceCount];
	this.itemButtonImgs[0] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(80.0F), (int) this.scaler.scaleY(60.0F),
			0);
	this.itemButtonImgs[1] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(80.0F), (int) this.scaler.scaleY(60.0F),
			1);
	this.itemButtonImgs[2] =  GemBoardView.cropSprite(ds, (int) this.scaler.scaleX(80.0F), (int) this.scaler.scaleY(60.0F),
			2);
	
	
	/**
	 * item img显示  array
	 */
	this.itemGet = new int[this.itemSpaceCount];
	// All slots start empty, marked -1.
	for (int i = this.itemSpaceCount - 1; i >= 0; i--) {
		this.itemGet[i] = -1;
	}
	this.gameOverImg=BitmapFactory.decodeResource(context.getResources(), R.drawable.game_over_tiao);
	this.scoreDigits=this.scaler.loadBitmap(R.drawable.game_score_numm);
	this.stopButtonImg=this.scaler.loadBitmap(R.drawable.game_btn_stop);
	this.countDownImg=this.scaler.loadBitmap(R.drawable.count_down);
	/**
	 * 每种方块消除的得分
	 */
	this.itemScores = new int[9];
	this.itemScores[0] = 30;
	this.itemScores[1] = 20;
	this.itemScores[2] = 25;
	this.itemScores[3] = 35;
	this.itemScores[4] = 40;
	this.itemScores[5] = 45;
	this.itemScores[6] = 30;
	this.itemScores[7] = 30;
	this.itemScores[8] = 20;
	this.ty=(int) this.scaler.scaleY(110.0F);
	// item 概率量
	this.randomNum=new Random();
	
	// The players are static, so the ones made by an earlier view are released before being
	// replaced; each may be null when MediaPlayer.create fails.
	if (clickSound != null) {
		clickSound.release();
	}
	clickSound = MediaPlayer.create(context, R.raw.btn_click);
	if (clickSound != null) {
		clickSound.setLooping(false);
	}
	if (clearSound != null) {
		clearSound.release();
	}
	clearSound = MediaPlayer.create(context, R.raw.btn_clear);
	if (clearSound != null) {
		clearSound.setLooping(false);
	}
	if (itemSound != null) {
		itemSound.release();
	}
	itemSound = MediaPlayer.create(context, R.raw.btn_item);
	if (itemSound != null) {
		itemSound.setLooping(false);
	}
	// soundOn is read from the key back_sound and vibrateOn from btn_sound, each true when the key
	// is unset.
	SharedPreferences sps = PreferenceManager.getDefaultSharedPreferences(context);
	this.soundOn=sps.getBoolean("back_sound", true);
	this.vibrateOn=sps.getBoolean("btn_sound",true);
	vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE); 
}
private Random randomNum;
/**
 * 道具个数显示
 * @param canvas
 */
private void drawItemSlots(Canvas canvas) {
	// Slot i sits at viewWidth - 80 * (3 - i) - 230 in scaled pixels; at a scale of 1 with width
	// 480 the three slots start at x = 10, 90 and 170, along the top edge.
	for (int i = 0; i < this.itemSpaceCount; i++)
		if (this.itemGet[i] != -1)
			canvas.drawBitmap(
					this.itemButtonImgs[this.itemGet[i]],
					this.viewWidth
							- (int) this.scaler.scaleX(80.0F)
							* (this.itemSpaceCount - i)
							- (int) this.scaler.scaleX(230.0F), 0.0F, null);
}
/**
 * piece is a board value; 0 draws nothing. For value 23, lay is 22, so colour frame 2 is drawn and
 * then item overlay (22 - 2) / 10 - 1 = 1 on top.
 */
private void drawTile(Canvas canvas, int piece, int offsetX, int offsetY) {
	int lay = piece - 1;
	if (lay >= 0) {
		canvas.save();
		// Clipping to the board keeps a tile that slides in from above row 0 hidden until it
		// crosses the top edge.
		canvas.clipRect(this.tx, this.ty,
				this.tx + this.cellWidth * columnCount, this.ty + this.cellHeight * rowCount);
		if (lay < 10) {
			canvas.drawBitmap(tileImages[lay], tx + offsetX, ty + offsetY, null);
		} else {
			canvas.drawBitmap(tileImages[lay % 10], tx + offsetX, ty + offsetY, null);
			canvas.drawBitmap(itemImgs[(lay - lay % 10) / 10 - 1], tx + offsetX,
					ty + offsetY, null);
		}
		canvas.restore();
	}
}

/**
 * Compares colours only: values above 10 lose their item tens, so 23 and 3 are equal, while 0
 * stays 0.
 */
private static boolean isTriple(int t1, int t2, int t3) {
	if(t1>10){
		t1=t1%10;
	}
	if(t2>10){
		t2=t2%10;
	}if(t3>10){
		t3=t3%10;
	}
	return (t1 == t2 && t2 == t3);
}


/**
 * 试探交换两个元素后能否形成三连，检查后恢复原状
 */
private static boolean swapAndCheck(int[][] grid, int fromRow, int fromCol, int toRow, int toCol) {
	int t = grid[fromCol][fromRow];
	grid[fromCol][fromRow] = grid[toCol][toRow];
	grid[toCol][toRow] = t;
	boolean flag = false;
	for (int i = 0; i < grid.length; i++) {
		for (int j = 0; j < grid[i].length; j++) {
			// break only leaves the inner loop; the flag check after it ends the outer one.
			if ((j>0&&j<grid[i].length-1)&&GemBoardView.isTriple(grid[i][j], grid[i][j-1], grid[i][j+1])){
				flag = true;
				break;
			}
			if ((i>0&&i<grid.length-1)&&GemBoardView.isTriple(grid[i][j], grid[i-1][j], grid[i+1][j])) {
				flag = true;
				break;
			}
		}
		if (flag)
			break;
	}
	// grid[fromCol][fromRow] still holds the value that was at the target, so these two writes
	// restore both cells.
	grid[toCol][toRow] = grid[fromCol][fromRow];
	grid[fromCol][fromRow] = t;
	return flag;
}

/**
 * Moves each column one step: scanning up from the bottom row, the first empty cell is filled from
 * the cell above, every cell above shifts down by one, and row 0 gets a new random tile. Each
 * moved cell gets moveMark 2 so it slides down from the row above. Returns true if any column had
 * a gap, so run keeps calling it until a call finds none.
 */
private boolean dropTiles() {
	boolean clearedAll = false;
	for (int col = 0; col < board.length; col++) {
		for (int row = board[col].length - 1; row >= 0; row--) {
			moveMark[col][row] = 0;
			if (board[col][row] == 0) {
				while (row >= 0) {
					moveMark[col][row] = 2;
					if (row == 0) {
						// 顶部生成新元素，小概率附带道具
						int piece = this.pieceRandom.nextInt(this.maxLayers);
						// Rolls 0 and 1 attach item 0, 2 and 3 item 1, and so on up to rolls 8 and
						// 9 for item 4, giving each item a 2% chance and a plain tile 90%.
						int roll = this.randomNum.nextInt(100);
						if (roll < 2) {
							piece += 10;
						} else if (roll < 4) {
							piece += 20;
						} else if (roll < 6) {
							piece += 30;
						} else if (roll < 8) {
							piece += 40;
						} else if (roll < 10) {
							piece += 50;
						}
						board[col][row] = piece + 1;
					} else
						board[col][row] = board[col][row - 1];
					row--;
				}
				// Only the lowest gap in a column is handled per call; the next call moves the
				// column again, so an empty column fills in nine calls.
				clearedAll = true;
				break;
			}
		}
	}
	return clearedAll;
}

/**
 * Marks both cells with the keypad code of where their new tile comes from, then swaps them. run
 * calls it a second time with the same cursor and selection to swap back, which restores both
 * values and reuses the same codes.
 */
private void applySwap() {
	// With the cursor one cell left on the same row, the cursor cell gets 6 because its new tile
	// slides in from the right, and the selected cell gets 4.
	if (cursorCol - selCol == -1) { // left
		if (cursorRow - selRow == -1) { // upper
			moveMark[cursorCol][cursorRow] = 9;
			moveMark[selCol][selRow] = 1;
		} else if (cursorRow - selRow == 0) { // middle
			moveMark[cursorCol][cursorRow] = 6;
			moveMark[selCol][selRow] = 4;
		} else { // lower
			if (cursorRow - selRow == 1) {
				moveMark[cursorCol][cursorRow] = 3;
				moveMark[selCol][selRow] = 7;
			}
		}
	} else if (cursorCol - selCol == 0) { // center
		if (cursorRow - selRow == -1) { // upper
			moveMark[cursorCol][cursorRow] = 8;
			moveMark[selCol][selRow] = 2;
		} else { // lower
			if (cursorRow - selRow == 1) {
				moveMark[cursorCol][cursorRow] = 2;
				moveMark[selCol][selRow] = 8;
			}
		}
	} else { // right
		if (cursorCol - selCol == 1) {
			if (cursorRow - selRow == -1) { // upper
				moveMark[cursorCol][cursorRow] = 7;
				moveMark[selCol][selRow] = 3;
			} else if (cursorRow - selRow == 0) { // middle
				moveMark[cursorCol][cursorRow] = 4;
				moveMark[selCol][selRow] = 6;
			} else if (cursorRow - selRow == 1) { // lower
				moveMark[cursorCol][cursorRow] = 1;
				moveMark[selCol][selRow] = 9;
			}
		}
	}
	// The values are swapped even when no case matched; with cursor equal to the selection nothing
	// is marked and the cell swaps with itself.
	int t = board[selCol][selRow];
	board[selCol][selRow] = board[cursorCol][cursorRow];
	board[cursorCol][cursorRow] = t;
}

/**
 * Marks every run in a first pass and clears in a second, so runs longer than three and crossing
 * horizontal and vertical runs go in one call. The points are added to totalScore, and the result
 * tells whether anything was cleared.
 */
private boolean clearMatches() {
	score = 0;
	combo = 0;
	for (int i = 0; i < board.length; i++) {
		for (int j = 0; j < board[i].length; j++) {
			if ((j > 0 && j < board[i].length - 1)
					&& GemBoardView.isTriple(board[i][j], board[i][j - 1],
							board[i][j + 1])) {
				// Cells shared by overlapping runs are just marked 1 again, so they are cleared
				// and scored once.
				matchMark[i][j - 1] = matchMark[i][j] = matchMark[i][j + 1] = 1;
			}
			if ((i > 0 && i < board.length - 1)
					&& GemBoardView.isTriple(board[i][j], board[i - 1][j],
							board[i + 1][j])) {
				matchMark[i - 1][j] = matchMark[i][j] = matchMark[i + 1][j] = 1;
			}
		}
	}
	boolean clearedAny = false;
	// Each marked cell starts a BombSprite at its pixel position before it is emptied.
	for (int i = 0; i < columnCount; i++) {
		for (int j = 0; j < rowCount; j++) {
			if (matchMark[i][j] == 1) {
				bombEffect.bombs
						.addElement(new BombSprite(bombEffect, tx
								+ cellWidth * i, ty + cellHeight * j,
								board[i][j] - 1));
				// For example, value 23 gives base 3 and item type 1. Type 0 adds a gem and type 1
				// sets scoreMultiplier to 2, which doubles this tile's points and those of the
				// tiles cleared after it. Types 2 to 4 go into the first free item slot as 0 to
				// 2, and are lost when all three slots are full.
				int spriteIndex = board[i][j];
				if (spriteIndex > 10) {
					int baseIndex = spriteIndex % 10;
					int itemType = ((spriteIndex-baseIndex)/10)-1;
					switch (itemType) {
					case 0:
						gemCount++;
						break;
					case 1:
						this.scoreMultiplier=2;
						break;
					default:
						for (int slot = 0; slot < this.itemGet.length; slot++) {
							if(this.itemGet[slot] == -1){ 
								this.itemGet[slot] = itemType-2;
								break;
							}
						}
						
						break;
					}
					spriteIndex = baseIndex;
				}
				// Points come from the cell's colour; with a multiplier of 2, a colour-1 tile
				// gives 20 * 2 = 40.
				score = score+this.itemScores[spriteIndex]*this.scoreMultiplier;
				matchMark[i][j] = 0;
				board[i][j] = 0;
				score = score+this.combo*this.scoreMultiplier;
				clearedMoves++;
				clearedAny = true;
			}
		}
	}
	// clearedMoves only counts within this call, so it is moved into clearedTiles and reset.
	clearedTiles += clearedMoves;
	clearedMoves = 0;
	if(clearedAny && soundOn){
		if(clearSound!=null){
			clearSound.start();
		}
	}
	if(clearedAny && vibrateOn){
		// Vibrates for 100 ms whenever anything was cleared.
		vibrator.vibrate(100);
	}
	
	// totalScore only ever grows here; run later copies it into displayScore.
	totalScore =score + totalScore;
	return clearedAny;
}

/**
 * True after a first tap picks a cell; the next board tap then moves the cursor one cell toward it
 * and tries a swap.
 */
private boolean selected;

/**
 * Does nothing unless a cell is picked; otherwise it drops the pick and starts the swap slide that
 * run finishes.
 */
private void trySwap() {
	if (selected) {
		this.swap = true;
		this.selected = false;
		applySwap();
	}
}

@Override
protected final void onDraw(Canvas c) {
	switch (this.screenState) {
	case initLayer: 
		c.clipRect(0, 0, this.viewWidth,
				this.viewHeight);
		c.drawBitmap(boardBack, this.tx, this.ty, this.paint);
		// A level below 10 shows a leading 0; otherwise the tens digit is (level - level % 10) /
		// 10, so 23 shows 2 and 3.
		int levelShown = this.level;
		if(levelShown<10){
			c.drawBitmap(levelDigitImgFrms[0], (int) this.scaler.scaleX(370.0F),
					(int) this.scaler.scaleY(45.0F), null);
			c.drawBitmap(levelDigitImgFrms[levelShown],
					(int) this.scaler.scaleX(410.0F), (int) this.scaler.scaleY(45.0F),
					null);
		}else{
			if(levelShown%10==10){
				c.drawBitmap(levelDigitImgFrms[levelShown%10], (int) this.scaler.scaleX(370.0F),
						(int) this.scaler.scaleY(45.0F), null);
				c.drawBitmap(levelDigitImgFrms[0],
						(int) this.scaler.scaleX(410.0F), (int) this.scaler.scaleY(45.0F),
						null);
			}else{
				c.drawBitmap(levelDigitImgFrms[(levelShown-levelShown%10)/10], (int) this.scaler.scaleX(370.0F),
						(int) this.scaler.scaleY(45.0F), null);
				c.drawBitmap(levelDigitImgFrms[levelShown%10],
						(int) this.scaler.scaleX(410.0F), (int) this.scaler.scaleY(45.0F),
						null);
			}
			
		}
		// 游戏showgems
		int gemsShown=Math.min(this.gemCount, 99);
		// gemCount uses the same two-digit layout as the level, and shows 99 past that.
		c.drawBitmap(gemIcon, (int) this.scaler.scaleX(50.0F),
				(int) this.scaler.scaleY(70.0F), null);
		if(gemsShown<10){
			c.drawBitmap(gemDigitImgFrms[0], (int) this.scaler.scaleX(100.0F),
					(int) this.scaler.scaleY(70.0F), null);
			c.drawBitmap(gemDigitImgFrms[gemsShown],
					(int) this.scaler.scaleX(120.0F), (int) this.scaler.scaleY(70.0F),
					null);
		}else{
			if(gemsShown%10==10){
				c.drawBitmap(gemDigitImgFrms[gemsShown%10], (int) this.scaler.scaleX(100.0F),
						(int) this.scaler.scaleY(70.0F), null);
				c.drawBitmap(gemDigitImgFrms[0],
						(int) this.scaler.scaleX(120.0F), (int) this.scaler.scaleY(70.0F),
						null);
			}else{
				c.drawBitmap(gemDigitImgFrms[(gemsShown-gemsShown%10)/10], (int) this.scaler.scaleX(100.0F),
						(int) this.scaler.scaleY(70.0F), null);
				c.drawBitmap(gemDigitImgFrms[gemsShown%10],
						(int) this.scaler.scaleX(120.0F), (int) this.scaler.scaleY(70.0F),
						null);
			}
			
		}
		
		
		// 按移动方向绘制元素
		for (int i = 0; i < moveMark.length; i++) {
			for (int j = 0; j < moveMark[i].length; j++) {
				switch (moveMark[i][j]) {
				case 1:
					drawTile(c, board[i][j], (i - 1) * cellWidth + this.animStep * 9,
							(j - 1) * cellHeight + this.animStep * 9);
					break;
				case 2:
					drawTile(c, board[i][j], i * cellWidth, (j - 1)
							* cellHeight + this.animStep * 9);
					break;
				case 3:
					drawTile(c, board[i][j], (i + 1) * cellWidth - this.animStep * 9,
							(j - 1) * cellHeight + this.animStep * 9);
					break;
				case 4:
					drawTile(c, board[i][j], (i - 1) * cellWidth + this.animStep * 9, j
							* cellHeight);
					break;
				case 6:
					drawTile(c, board[i][j], (i + 1) * cellWidth - this.animStep * 9, j
							* cellHeight);
					break;
				case 7:
					drawTile(c, board[i][j], (i - 1) * cellWidth + this.animStep * 9,
							(j + 1) * cellHeight - this.animStep * 9);
					break;
				case 8:
					drawTile(c, board[i][j], i * cellWidth, (j + 1)
							* cellHeight - this.animStep * 9);
					break;
				case 9:
					drawTile(c, board[i][j], (i + 1) * cellWidth - this.animStep * 9,
							(j + 1) * cellHeight - this.animStep * 9);
					break;
				default:
					// Cells still marked in matchMark are skipped.
					if (matchMark[i][j] == 0) {
						drawTile(c, board[i][j], i * cellWidth, j * cellHeight);
					}
					break;
				}
			}
		}
		// 分数
		int result = this.displayScore;
		int positionX=(int) this.scaler.scaleX(350.0F);
		int positionY= (int) this.scaler.scaleY(765.0F);
		int x1 = (int) this.scaler.scaleX(21.0F);
		int y1 = (int) this.scaler.scaleY(20.0F);
		String resultStr = ""+Math.abs(result);
		// scoreDigits is a strip of digit frames, each x1 wide. Each character's slot is clipped, and
		// the strip is drawn shifted left by digit * x1 so that digit's frame lands in the slot. For
		// 305, the 5 in slot 2 draws the strip at positionX - 3 * x1. The sign is not shown.
		for (int i = 0; i < resultStr.length(); i++) {
			c.save();
			c.clipRect(i * x1 + positionX, positionY, (i + 1)
					* x1 + positionX, positionY + y1);
			c.drawBitmap(
					this.scoreDigits,
					positionX
							+ (i - Integer.parseInt(String.valueOf(resultStr.charAt(i)))) * x1,
					positionY, null);
			c.restore();
		}
		c.drawBitmap(countDownImg, this.scaler.scaleX(150.0F), scaler.scaleY(730.0F), null);
		c.drawBitmap(this.stopButtonImg, 0.0F, (int) this.scaler.scaleY(715.0F), null);
		
		// 我们画有效允许道具数
		this.drawItemSlots(c);
		// One more than the digit count of highScore, times 20; for 1500 that is (4 + 1) * 20 =
		// 100.
		this.scoreTextWidth =(String.valueOf(this.highScore)
				.length() + 1)*20;
		
	
		// The frame follows the cursor; at the starting -300 it lies far outside the view.
		c.drawBitmap((this.selected) ? this.kuang : this.kuang_click,
				tx + this.cursorCol * this.cellWidth, ty + this.cursorRow
						* this.cellHeight, null); // click
		// Explosions are drawn last, so they appear above the tiles.
		this.bombEffect.draw(c, paint);

		break;
	
	}
}

@Override
public final boolean onTouchEvent(MotionEvent event) {
	// Only a finger lift acts; every other event goes straight to the View.
	if (event.getAction() == MotionEvent.ACTION_UP) {
		
		// Touches are ignored while a fall, swap or return slide runs, while cleared cells wait
		// to be refilled, or while animStep is not back at 0, because those steps rewrite board
		// and moveMark.
		if (!this.move && !this.swap && !this.itemAnim && !this.clear && animStep == 0) { // 动画运行时忽略触摸
			
		} else {
			return super.onTouchEvent(event);
		}
		// itemSpaceCount - 3 is 0, so the bar spans x below viewWidth - 230 scaled and y below the
		// scaled itemHeight; at a scale of 1 that is x < 250 and y < 42.
		if (event.getX() < this.viewWidth
				- (int) this.scaler.scaleX(80.0F)
				* (this.itemSpaceCount - 3)
				- (int) this.scaler.scaleX(230.0F)
				&& event.getY() < this.scaler.scaleY(this.itemHeight)) {
			
			float x = event.getX();
			// Slots are tried from the rightmost: at a scale of 1, x above 170 picks slot 2, above
			// 90 slot 1, above 10 slot 0. A tap at or left of 10 leaves selectedSlot as it was.
			for (int j = 0; j < this.itemSpaceCount; j++) {
				if (x > this.viewWidth
						- (j + 1) * this.scaler.scaleX(80.0F)
						- (int) this.scaler.scaleX(230.0F)) {
					this.selectedSlot = this.itemSpaceCount - 1 - j;
					break;
				}
			}
			if (!this.move && !this.swap && !this.itemAnim && animStep == 0
					&& this.selectedSlot >= 0
					&& this.itemGet[this.selectedSlot] >= 0) {
				int slot = this.selectedSlot;
				int item = this.itemGet[slot];
				if (soundOn) {
					if (itemSound != null) {
						if (!itemSound.isPlaying()) {
							itemSound.start();
						}
					}
				}
				// 使用后道具栏左移
				switch (slot) {
				case 0:this.itemGet[0] = this.itemGet[1];
					this.itemGet[1] = this.itemGet[2];
					this.itemGet[2] = -1;
					break;
				case 1:this.itemGet[1] = this.itemGet[2];
					this.itemGet[2] = -1;
					break;
				case 2:this.itemGet[2] = -1;
					break;
				}
				
				switch (item) {
				// boardCopy becomes the live board, and swapAndCheck undoes each trial swap. The
				// scan goes column by column, then row by row, and applies the first neighbour
				// swap, diagonals included, that makes a match. direction uses the moveMark keypad
				// codes, with 5 meaning none was found.
				case 0:
					// 找到第一个可消除的交换并自动执行
					this.boardCopy = board;
					boolean found = false;
					for (int col = 0; col < this.boardCopy.length; col++) {
						int row = 0;
						while (row < this.boardCopy[0].length) {
							int[][] grid = this.boardCopy;
							int direction;
							// Neighbours are tried in the order above, above-left, above-right,
							// left, right, below, below-left, below-right, and only while no
							// earlier one has matched.
							if (row - 1 >= 0 && swapAndCheck(grid, row, col, row - 1, col)) {
								direction = 4;
							} else {
								direction = 5;
							}
							if (row - 1 >= 0 && col - 1 >= 0 && direction == 5
									&& swapAndCheck(grid, row, col, row - 1, col - 1)) {
								direction = 1;
							}
							if (row - 1 >= 0 && col + 1 < grid.length && direction == 5
									&& swapAndCheck(grid, row, col, row - 1, col + 1)) {
								direction = 7;
							}
							if (col - 1 >= 0 && direction == 5
									&& swapAndCheck(grid, row, col, row, col - 1)) {
								direction = 2;
							}
							if (col + 1 < grid.length && direction == 5
									&& swapAndCheck(grid, row, col, row, col + 1)) {
								direction = 8;
							}
							if (row + 1 < grid[0].length && direction == 5
									&& swapAndCheck(grid, row, col, row + 1, col)) {
								direction = 6;
							}
							if (row + 1 < grid[0].length && col - 1 >= 0 && direction == 5
									&& swapAndCheck(grid, row, col, row + 1, col - 1)) {
								direction = 3;
							}
							if (row + 1 < grid[0].length && col + 1 < grid.length && direction == 5
									&& swapAndCheck(grid, row, col, row + 1, col + 1)) {
								direction = 9;
							}
							if (direction == 5) {
								row++;
								continue;
							}
							// Selection and cursor are set as a pair of taps would set them, so
							// trySwap runs the normal swap slide and run then clears the match it
							// makes.
							selRow = row;
							selCol = col;
							switch (direction) {
							case 1:cursorRow = row - 1;
								cursorCol = col - 1;
								break;
							case 2:cursorRow = row;
								cursorCol = col - 1;
								break;
							case 3:cursorRow = row + 1;
								cursorCol = col - 1;
								break;
							case 4:cursorRow = row - 1;
								cursorCol = col;
								break;
							case 6:cursorRow = row + 1;
								cursorCol = col;
								break;
							case 7:cursorRow = row - 1;
								cursorCol = col + 1;
								break;
							case 8:cursorRow = row;
								cursorCol = col + 1;
								break;
							case 9:cursorRow = row + 1;
								cursorCol = col + 1;
								break;
							}
							this.selected = true;
							trySwap();
							found = true;
							break;
						}
						if (found) {
							break;
						}
					}
					break;
				// Overwrites the cleared-tile count with 15 instead of adding to it.
				case 1:this.clearedTiles = 15;
					break;
				// With every cell 0 and clear set, run waits five frames and then starts
				// dropTiles, which fills the columns from the top in nine steps before
				// clearMatches runs. Clearing the cursor hides the selection frame.
				case 2:
					// 清空整个棋盘
					for (int i = 0; i < board.length; i++) {
						for (int j = 0; j < board[0].length; j++) {
							board[i][j] = 0;
							moveMark[i][j] = 0;
							matchMark[i][j] = 0;
							this.clearDelay = 0;
							this.clear = true;
							cursorCol = -300;
							cursorRow = -300;
						}
					}
					break;
				}
			}
			
		}
		int col;
		int row;
		// Only taps strictly inside the board rectangle act on cells.
		if (event.getX() > this.tx
				&& event.getX() < this.tx + this.cellWidth * columnCount
				&& event.getY() > this.ty
				&& event.getY() < this.ty + this.cellHeight * rowCount) {
			if(soundOn){
				if(clickSound!=null){
					if(!clickSound.isPlaying()){
						clickSound.start();
					}
				}
			}
			if (this.selected) {
				// 光标向点击方向移动一格，越界时取消选择
				col = (int) ((event.getX() - this.tx) / this.cellWidth);
				row = (int) ((event.getY() - this.ty) / this.cellHeight);
				if (col > selCol) {
					if (row > selRow) {
						// At an edge the pick is dropped first, so trySwap does nothing, but the
						// cursor still wraps by modulo to the far side: column 6 becomes (6 + 1) %
						// 7 = 0.
						if (cursorCol == columnCount - 1 || cursorRow == rowCount - 1) {
							this.selected = false;
						}
						cursorCol = (cursorCol + 1) % columnCount;
						cursorRow = (cursorRow + 1) % rowCount;
						trySwap();
					} else if (row == selRow) {
						if (cursorCol == columnCount - 1) {
							this.selected = false;
						}
						cursorCol = (cursorCol + 1) % columnCount;
						trySwap();
					} else if (row < selRow) {
						if (cursorRow == 0 || cursorCol == columnCount - 1) {
							this.selected = false;
						}
						cursorCol = (cursorCol + 1) % columnCount;
						// Adding rowCount keeps the operand non-negative: row 0 becomes (0 - 1 +
						// 9) % 9 = 8.
						cursorRow = (cursorRow - 1 + rowCount) % rowCount;
						trySwap();
					}
				} else if (col == selCol) {
					if (row > selRow) {
						if (cursorRow == rowCount - 1) {
							this.selected = false;
						}
						cursorRow = (cursorRow + 1) % rowCount;
						trySwap();
					} else if (row == selRow) {
						// Tapping the selected cell again cancels the pick.
						this.selected = false;
					} else if (row < selRow) {
						if (cursorRow == 0) {
							this.selected = false;
						}
						cursorRow = (cursorRow - 1 + rowCount) % rowCount;
						trySwap();
					}
				} else if (col < selCol) {
					if (row > selRow) {
						if (cursorCol == 0 || cursorRow == rowCount - 1) {
							this.selected = false;
						}
						cursorCol = (cursorCol - 1 + columnCount) % columnCount;
						cursorRow = (cursorRow + 1) % rowCount;
						trySwap();
					} else if (row == selRow) {
						if (cursorCol == 0) {
							this.selected = false;
						}
						cursorCol = (cursorCol - 1 + columnCount) % columnCount;
						trySwap();
					} else if (row < selRow) {
						if (cursorCol == 0 || cursorRow == 0) {
							this.selected = false;
						}
						cursorCol = (cursorCol - 1 + columnCount) % columnCount;
						cursorRow = (cursorRow - 1 + rowCount) % rowCount;
						trySwap();
					}
				}
			} else {
				// First tap: the tapped cell becomes both cursor and selection.
				this.selected = true;
				cursorCol = (int) ((event.getX() - this.tx) / this.cellWidth);
				cursorRow = (int) ((event.getY() - this.ty) / this.cellHeight);
				selCol = cursorCol;
				selRow = cursorRow;
			}
		}
	} 
	return super.onTouchEvent(event);
}
/**
 * One frame: catch the score up, advance whichever animation is running, switch between the
 * refill, swap and return phases, then repaint.
 */
@Override
public final void run() {
	if (running) {
		bombEffect.removeExpired();
		if (this.pendingHighScore > this.highScore) {
			this.highScore = this.pendingHighScore;
		}
		// displayScore jumps straight to totalScore in one frame rather than counting up.
		if (this.displayScore < totalScore) {
			// 我们差额
			this.lastScoreGain = totalScore - this.displayScore;
			this.displayScore = totalScore;
			// Subtracts the points needed for earlier levels: the base is 1000 at level 2 and 3000
			// at level 3. levelProgress is in percent; at level 1, 500 points give 500 / 10 = 50.
			this.levelScore = this.displayScore - this.level * (this.level - 1) * 1000 / 2;
			// At level 2 with displayScore 2000, levelScore is 2000 - 1000 = 1000, below
			// nextLevelScore 2000, so progress is 1000 / 20 = 50.
			this.levelProgress = this.levelScore >= this.nextLevelScore ? 100
					: this.levelScore / (this.level * 10);
			// we convert it to integer
			if (String.valueOf(this.levelProgress).indexOf(".") >= 0) {
				this.levelProgress = Integer.valueOf(String.valueOf(this.levelProgress)
						.substring(0, String.valueOf(this.levelProgress).indexOf(
								".")));
			}
			// completing the mission
			if (this.levelProgress >= 100) {
				this.nextLevelScore += this.level * 1000;
				this.level++;
				this.levelProgress = 0;
				this.levelUp = true;
			}
			// The doubled multiplier from item 1 lasts only until the points it earned have
			// reached displayScore.
			this.scoreMultiplier = 1;
		}
		// Cleared cells stay empty for five frames, about 250 ms at a frameDelay of 50, before the
		// first refill step.
		if (this.clear) {
			this.clearDelay++;
			if (this.clearDelay >= 5) {
				this.clearDelay = 0;
				this.clear = false;
				this.move = this.dropTiles();
			}
		}
		// Every animation shares animStep, so the phases must not overlap; each phase below resets
		// it to 0 when it ends.
		if (this.move || this.swap || this.itemAnim) {
			this.animStep++;
		}
		// A finished drop step starts the next one; when no gaps remain, clearMatches runs, and
		// any clear starts another wait and refill, so chain reactions repeat until no run is
		// left.
		if (this.move && this.animStep >= this.animFac) {
			this.animStep = 0;
			this.move = this.dropTiles();
			if (!this.move) {
				this.clear = this.clearMatches();
			}
		}
		// After the swap slide the marks are dropped and the board is checked; with no match,
		// applySwap swaps the two cells back with a return slide.
		if (this.swap && this.animStep >= this.animFac) {
			this.animStep = 0;
			this.swap = false;
			this.moveMark = new int[columnCount][rowCount];
			this.clear = this.clearMatches();
			if (!this.clear) {
				this.itemAnim = true;
				applySwap();
			}
		}
		// Return slide over: tiles are drawn in place again and touches are accepted.
		if (this.itemAnim && this.animStep >= this.animFac) {
			this.moveMark = new int[columnCount][rowCount];
			this.animStep = 0;
			this.itemAnim= false;
		}
		
		// Repaints every running frame, even when nothing moved.
		invalidate();
	}
		// Rescheduled on every call, also while running is false. The loop keeps polling every
		// frameDelay ms and resumes as soon as running is true again.
		postDelayed(this, this.frameDelay);
	}
	/**
	 * State flags for run: clear means cleared cells wait to be refilled, swap means a player swap
	 * is sliding, itemAnim means a failed swap is sliding back.
	 */
	private boolean clear;
	private boolean swap;
	private boolean itemAnim;
}
