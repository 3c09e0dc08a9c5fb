package de.tortalin.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Seitenformat DIN A4 hochkant mit einem Rand von einem halben Zoll<br>
 */
public class PageFormatDinA4 extends PageFormat {

	/** Width of DIN A4 in points */
	private static final double WIDTH = 595.28;
	/** Height of DIN A4 in points */
	private static final double HEIGHT = 841.89;
	/** Margin on every side in points */
	private static final double MARGIN = 36;

	public PageFormatDinA4() {
		Paper paper = new Paper();
		paper.setSize(WIDTH, HEIGHT);
		// With a 36-point margin the printable area is 595.28 - 72 = 523.28 wide and 841.89 - 72 =
		// 769.89 high.
		paper.setImageableArea(MARGIN, MARGIN, WIDTH - 2 * MARGIN, HEIGHT - 2
				* MARGIN);
		setPaper(paper);
		// Orientation is set after the paper, so the page stays portrait even if the paper's sides
		// are swapped later.
		setOrientation(PORTRAIT);
	}
}
