package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteActor{

	private int carType;//tipo di sprite  Aladin, banana, 
	private Sprite sprite;


	/**
	 * Index 0 makes a hidden copy of the sprite. Type 0 sets transform 1, type 1 sets transform 0,
	 * and any other type leaves the copy's transform as it is.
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
			this.sprite.setTransform(1);
		} else if (direction == 1) {
			this.sprite.setTransform(0);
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
