package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteActor{

	private int carType;//tipo di sprite  Aladin, banana, 
	private Sprite sprite;


	/**
	 * Car type 0 makes a hidden copy of the sprite. Direction 0 sets transform 1, direction 1 sets 0,
	 * and any other direction leaves the copy's transform as it is.
	 */
	public SpriteActor(int carType, int direction, Sprite sprite) {
		new Random();

		this.carType = carType;
		if (carType == 0) {
			this.sprite = new Sprite(sprite);
			this.sprite.setVisible(false);
		} else {
			this.sprite = new Sprite(sprite);
		}
		if (direction == 0) {
			this.sprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
		} else if (direction == 1) {
			this.sprite.setTransform(Sprite.TRANS_NONE);
		}

	}


	public final int getCarType() {
		return this.carType;
	}

	public final int getX() {
		return this.sprite.getX();
	}

	public final int getY() {
		return this.sprite.getY();
	}

	public final int getHeight() {
		return this.sprite.getHeight();
	}

	public final void setPosition(int x, int y) {
		this.sprite.setPosition(x, y);
	}

	public final void move(int dx, int dy) {
		this.sprite.move(dx, dy);
	}


	public final void paint(Graphics g) {
		this.sprite.paint(g);
	}


	public final Sprite getSprite() {
		return this.sprite;
	}

}
