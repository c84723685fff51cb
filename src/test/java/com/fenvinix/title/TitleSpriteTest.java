package com.fenvinix.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import unnamed.Cell;
import unnamed.TileMap;

public class TitleSpriteTest extends MidletRun {
	@Test
	public void theTitleSpriteAndTheCoverMapLoadAndTheSpriteDraws() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Loader problems are printed rather than thrown, so System.err is captured and must stay
		// empty.
		System.setErr(new PrintStream(errors));
		assertNotNull(TileMap.load("cover.map", "/newsprite/", 360, 640));
		Cell.load("1", "/newsprite/");
		// Restored before the assert, so later output is not swallowed.
		System.setErr(err);
		assertEquals("", errors.toString());

		toTitleMenu();
		tap(180, 320);
		// frame 1: sheet 1's 50x50 region at each arrow; frames 0 and 4: the duck from sheet 2
		// and sheet 1's 10x40 region turned to 40x10
		waitForPixel(28, 276, 0x3090D0);
		waitForPixel(77, 580, 0x3090D0);
		waitForPixel(230, 580, 0xF0D020);
		waitForPixel(189, 599, 0x3090D0);
	}
}
