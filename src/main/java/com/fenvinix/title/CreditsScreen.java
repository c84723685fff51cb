package com.fenvinix.title;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 滚动的制作人员名单
 */
public final class CreditsScreen {
	private TitleCanvas    canvas;
	private Graphics graphics;
	private short scrollY;
	private Image background;	
	private boolean finished;
	private long frameDelay;
	
	private int pointerX;
	private int pointerY;
	private int frameCounter;

	/**
	 * 构造函数
	 * 
	 * @param c
	 *            游戏canvas
	 * @param g
	 *            屏幕graphics
	 */
	public CreditsScreen(TitleCanvas c, Graphics g) {			
		canvas = c;
		graphics = g;
		
		canvas.setFullScreenMode(true);
		
		frameDelay = 33L;
		
		// Create the background image		
		createBackground();
		
		// Starts halfway down, so the first line appears at half the screen height: it is drawn at
		// height minus scrollY.
		scrollY = (short)(canvas.getHeight() / 2);
	}	
	/**
	 * 创建背景图片
	 */
	private void createBackground() {
		int i;
		// 创建同屏幕等大的image
		background = Image.createImage(canvas.getWidth(), canvas.getHeight());
		// Use the background image's graphics context when drawing
		Graphics g = background.getGraphics();
		// Fills 10-pixel bands and blends each colour from top to bottom. Example on a 320-pixel
		// screen: 33 bands, i from 0 to 32, the last one at full bottom colour.
		for (i = 0; i <= canvas.getHeight() / 10; i++) {
			g.setColor(canvas.topRed - i * (canvas.topRed - canvas.bottomRed) / (canvas.getHeight() / 10), 
					canvas.topGreen - i * (canvas.topGreen - canvas.bottomGreen) / (canvas.getHeight() / 10), 
					canvas.topBlue - i * (canvas.topBlue - canvas.bottomBlue) / (canvas.getHeight() / 10));			
			g.fillRect(0, i * 10, canvas.getWidth(), 10);
		}
	}	
	/**
	 * 主循环函数
	 */
	public final void runLoop() {
		while (!finished) {
			// Reached the end?
			if ((canvas.getHeight() + (canvas.titleLines.length + canvas.creditLines.length) * graphics.getFont()
					.getHeight() - scrollY) <= 0) {
				finished = true;
			}
			// position of the pen click on th screen
			pointerX = TitleCanvas.pointerX;
			pointerY = TitleCanvas.pointerY;
			frameCounter++;
			if(frameCounter >= 1000){
				frameCounter = 0;
			}
			// Any tap on the screen ends the credits
			if(pointerX != 0 && pointerY != 0) {
				if(frameCounter >= 5){
					finished = true;
					TitleCanvas.clearPointer();
				}
			}
			TitleCanvas.clearPointer();
			// All the good names that made this game possible
			// Output to the graphics context
			paint(graphics);
			// Flush to the screen
			canvas.flushGraphics();
			
			try {
				Thread.sleep(frameDelay);
			}
			catch (InterruptedException e) {}
		}			
	}
	/**
	 * 在屏幕上画场景.
	 * 
	 * @param g
	 *            屏幕graphics
	 */
	private void paint(Graphics g) {
		int i;
		// Black background, then the texture over the top of it
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
		// 设置字体颜色为红色
		g.setColor(75, 9, 9);
		// Output the title credit
		for (i = 0; i < 2; i++) {
			if ((canvas.getHeight()
					+ i * graphics.getFont().getHeight() - scrollY > -10)
					&& (canvas.getHeight()
						+ i * graphics.getFont().getHeight() - scrollY < canvas.getHeight())) {
				g.drawString(canvas.titleLines[i], canvas.getWidth() / 2, canvas.getHeight()
						+ i * graphics.getFont().getHeight() - scrollY,
						Graphics.HCENTER | Graphics.TOP);
			}
		}		
		// Line 2 is the version string and line 3 the description, so titleLines[2] is skipped.
		if ((canvas.getHeight()
				+ 2 * graphics.getFont().getHeight() - scrollY > -10)
				&& (canvas.getHeight()
					+ 2 * graphics.getFont().getHeight() - scrollY < canvas.getHeight())) {		
			g.drawString("版本：" + GameMidlet.gm
					.getAppProperty("MIDlet-Version"), canvas.getWidth() / 2, canvas.getHeight()
					+ 2 * graphics.getFont().getHeight() - scrollY,
					Graphics.HCENTER | Graphics.TOP);
		}
		
		if ((canvas.getHeight()
				+ 3 * graphics.getFont().getHeight() - scrollY > -10)
				&& (canvas.getHeight()
					+ 3 * graphics.getFont().getHeight() - scrollY < canvas.getHeight())) {		
			g.drawString(GameMidlet.gm
					.getAppProperty("MIDlet-Description"), canvas.getWidth() / 2, canvas.getHeight()
					+ 3 * graphics.getFont().getHeight() - scrollY,
					Graphics.HCENTER | Graphics.TOP);
		}
		// 输出其余的标题行
		for (i = 3; i < canvas.titleLines.length; i++) {
			if ((canvas.getHeight()
					+ (i + 1) * graphics.getFont().getHeight() - scrollY > -10)
					&& (canvas.getHeight()
						+ (i + 1) * graphics.getFont().getHeight() - scrollY < canvas.getHeight())) {			
				// One line lower than the line's index, to leave room for the version and
				// description rows.
				g.drawString(canvas.titleLines[i], canvas.getWidth() / 2, canvas.getHeight()
						+ (i + 1) * graphics.getFont().getHeight() - scrollY,
						Graphics.HCENTER | Graphics.TOP);
			}
		}
		// Output the credits
		for (i = 0; i < canvas.creditLines.length; i++) {
			if ((canvas.getHeight()
					+ (canvas.titleLines.length + i + 3) * graphics.getFont().getHeight() - scrollY > -10)
					&& (canvas.getHeight()
						+ (canvas.titleLines.length + i + 3) * graphics.getFont().getHeight() - scrollY < canvas.getHeight())) {			
				// Three lines further down than the title lines' count, leaving a gap below them.
				g.drawString(canvas.creditLines[i], canvas.getWidth() / 2, canvas.getHeight()
						+ (canvas.titleLines.length + i + 3) * graphics.getFont().getHeight() - scrollY,
						Graphics.HCENTER | Graphics.TOP);
			}
		}
		// Update the position for scrolling upwards
		scrollY += 5;
	}
}
