package com.fenvinix.title;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A yes/no dialog drawn in the middle of the screen.
 */
public final class ConfirmDialog
{
  /** The game canvas. */
  private TitleCanvas canvas;

  /** The screen graphics. */
  private Graphics graphics;

  /** The amount of time between frames. */
  private long frameDelay;

  /** Whether the loop has ended. */
  private boolean finished = false;

  /** The background image. */
  private Image dialogImage;

  /** The game buttons. */
  private Sprite[] buttons = new Sprite[2];

  /** The position of the dialog box. */
  private short dialogX, dialogY;

  /**
   * True when YES is selected. Default is NO.
   */
  private boolean yesSelected = false;
  /** Selection of the previous tap; a second tap on the same button confirms. */
  private boolean lastSelected;
  /** Pointer position on the screen. */
  private int pointerX;
  private int pointerY;
  private int frameCounter;
  private int baseX, baseY;

  /**
   * Constructor - save off the canvas and graphics. Create the images and
   * center the dialog on the screen.
   * 
   * @param c The game canvas.
   * @param g The screen graphics.
   */
  public ConfirmDialog(TitleCanvas c, Graphics g) {
	  canvas = c;
	  graphics = g;

	  canvas.setFullScreenMode(true);
	  // Other widths leave baseX and baseY at 0.
	  if (TitleCanvas.screenWidth == 240) {
		  baseX = TitleCanvas.offsetX;
		  baseY = TitleCanvas.offsetY;
	  }
	  else if(TitleCanvas.screenWidth == 176) {
		  baseX = TitleCanvas.offsetX;
		  baseY = TitleCanvas.offsetY;
	  }

	  // Center the dialog on the screen
	  dialogX = (short)(canvas.getWidth() / 2);
	  dialogY = (short)(canvas.getHeight() / 2);

	  // Set the clipping area
	  graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());

	  // Setup the delay between frames
	  frameDelay = 100L;

	  // Load the image and buttons
	  try {
		  // Load the background
		  dialogImage = Image.createImage("/images/wav_info.png");
		  // Load the buttons and create the sprites
		  buttons[0] = new Sprite(Image.createImage("/images/yesno_1.png"), 20, 10);
		  buttons[1] = new Sprite(Image.createImage("/images/yesno_1.png"), 20, 10);
	  }
	  catch (Exception e) {
		  System.out.println(e);
	  }
	  //If no frame sequence has been specified, then the sprite will be fixed and display 
	  //only the frame originally specified or implied. 
	  //The frame sequence can be another array of integers containing at least two elements. 
	  //This array may be longer than needed in cases where other sprites have a different number of frames. 
	  //Any unused elements in the array should be set to -1 in the parameter array.
	  buttons[0].setFrameSequence(new int[] {0, 1});
	  buttons[1].setFrameSequence(new int[] {2, 3});
	  // Both buttons sit right of centre and one quarter of the dialog height above centre.
	  buttons[0].setPosition(dialogX + buttons[0].getWidth(), dialogY - dialogImage.getHeight() / 4);
	  buttons[1].setPosition(dialogX + (buttons[0].getWidth() << 1), dialogY - dialogImage.getHeight() / 4);

	  // Adjust the position to center on the screen
	  dialogX -= dialogImage.getWidth() / 2;
	  dialogY -= dialogImage.getHeight() / 2;
  }

  /**
   * Main loop - draw the dialog, then handle taps and keys.
   */
  public final void runLoop()
  {
    while (!finished)
      {
        //Set the current color.
        //r - the red component of the color being set in range 0-255
        //g - the green component of the color being set in range 0-255
        //b - the blue component of the color being set in range 0-255
        graphics.setColor(0, 0, 0);
        //Fills the specified rectangle. The left and right edges of the rectangle are at x and x + width - 1. 
        //The top and bottom edges of the rectangle are at y and y + height - 1. 
        //The resulting rectangle covers an area width pixels wide by height pixels tall. 
        //The rectangle is filled using the graphics object's current color. 
        //Parameters:
        //x - the x coordinate of the rectangle to be filled
        //y - the y coordinate of the rectangle to be filled
        //width - the width of the rectangle to be filled
        //height - the height of the rectangle to be filled
        graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        //anchor 参数是一个常量参数,用于确定图像对齐到屏幕的位置,他将x,y 作为坐标系的原点,以便使
        //图像与原点的哪一边对齐。 
        //图像X轴参考
        //LEFT - x 作为图像的左侧
        //HCENTER - x 作为图像的水平中点
        //RIGHT - x 作为图像的右侧
        //图像Y轴参考
        //TOP - y 作为图像的顶部
        //BASELINE - y 作为图像内文本基线
        //VCENTER - y 作为图像的垂直中点
        //BOTTOM - y 作为图像的底部
        graphics.drawImage(dialogImage, dialogX, dialogY, Graphics.LEFT|Graphics.TOP);

        // Draw the selected button
        if(yesSelected) {
      	  // With a frame sequence set, setFrame picks an index into that sequence, so 1 means the
      	  // highlighted YES frame.
      	  buttons[0].setFrame(1);
      	  buttons[1].setFrame(0); 
        }
        else {
        	 buttons[0].setFrame(0);
           	 buttons[1].setFrame(1);
        }
        buttons[0].paint(graphics);
        buttons[1].paint(graphics);
        //Flush the graphics buffer to the screen. 
        canvas.flushGraphics();
        // position of the pen click on th screen
  			pointerX = TitleCanvas.pointerX;
  			pointerY = TitleCanvas.pointerY;
  			frameCounter++;
  			if(frameCounter >= 1000){
  				frameCounter = 0;
  			}
        // If the YES button is tapped
  			if((pointerX > baseX) && (pointerX < buttons[0].getX() + buttons[0].getWidth()) && (pointerY > baseY) && (pointerY <= baseY + 273)) {
  				if(frameCounter >= 5){
  					System.out.println("YES");
  					yesSelected = true;
  					// lastSelected starts false, so the first tap on NO confirms at once.
  					if(lastSelected == yesSelected) {
  						finish();
  						GameState.nextState = 6;
  						frameCounter = 0;
  					}
  					lastSelected = yesSelected;
  					frameCounter = 0;
  				}
  			}
        // If the NO button is tapped
  			if((pointerX >= buttons[1].getX()) && (pointerX < baseX  + 240) && (pointerY > baseY) && (pointerY < baseY + 273)){
  				if(frameCounter >= 5){
  					System.out.println("NO");
  					yesSelected = false;
  					if(lastSelected == yesSelected) {
  						finish();
  						GameState.nextState = 3;
  						frameCounter = 0;
  					}
            lastSelected = yesSelected;
  					frameCounter = 0;
  				}
  			}
    	TitleCanvas.clearPointer();
    	//check keys states
        switch (canvas.getKeyStates())
          {
            // Fire confirms the selection, as a second tap does: YES moves to state 6, NO to 3.
            case -5:
            case 53:
              finish();
              GameState.nextState = yesSelected ? 6 : 3;
              break;
            case -4:
            case 54:
              yesSelected = false;
              break;
            case -3:
            case 52:
              yesSelected = true;
              break;
          }

        try
          {
            Thread.sleep(frameDelay);
          }
        catch (InterruptedException e)
          {
          }
      }
  }

  /**
   * Stop the loop and free memory.
   */
  private void finish()
  {
    finished = true;
    // Drop the fire key still held, so that the next screen does not take it too.
    canvas.clearInput();
    System.gc();
  }
}
