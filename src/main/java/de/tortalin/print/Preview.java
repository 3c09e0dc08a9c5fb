package de.tortalin.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * Shows the current page of a pageable on a white sheet, scaled by the zoom
 */
class Preview extends JComponent {
	/** A zoom at or below this is refused, so the page never vanishes */
	private static final double MIN_ZOOM = .01;

	/** Storage for the pages */
	protected Pageable pageable;
	/** The page format the pages are shown in */
	protected PageFormat format;
	/** The index of the shown page */
	protected int index;
	/** The current zoom factor */
	protected double zoom;

	/**
	 * Create a preview on the first page of the pageable
	 * 
	 * @param pageable
	 *            the pages to show
	 * @param zoom
	 *            the start zoom factor
	 */
	public Preview(Pageable pageable, double zoom) {
		this.pageable = pageable;
		this.zoom = zoom;
		// Start in the format of the first page
		setPageFormat(pageable.getPageFormat(0));
	}

	/**
	 * @return the pageable whose pages are shown
	 */
	public Pageable getPageable() {
		return pageable;
	}

	/**
	 * @return the page format the pages are shown in
	 */
	public PageFormat getPageFormat() {
		return format;
	}

	/**
	 * Show the pages in a new format, from the first page on
	 * 
	 * @param format
	 *            the new page format
	 */
	public void setPageFormat(PageFormat format) {
		this.format = format;
		// A table is split anew for the format
		if (pageable instanceof PrintableWrapper)
			((PrintableWrapper) pageable).initPageable(format);
		// The resplit can change the page count, so the old index may no longer exist.
		index = 0;
		revalidate();
		repaint();
	}

	/**
	 * Move the current page, never before the first nor past the last page
	 * 
	 * @param step
	 *            how many pages to move
	 */
	public void moveIndex(int step) {
		// min is applied before max, so a pageable with no pages gives -1 from min and 0 from max.
		index = Math.max(0, Math.min(index + step,
				pageable.getNumberOfPages() - 1));
	}

	/**
	 * Change the zoom factor; a change that would bring it to zero is ignored
	 * 
	 * @param step
	 *            the amount added to the zoom factor
	 */
	public void changeZoom(double step) {
		// The comparison is strict, so the zoom always stays above MIN_ZOOM. At zoom .1, a step of
		// -.1 is ignored rather than reaching 0.
		if (zoom + step > MIN_ZOOM) {
			zoom += step;
			// Let the scroll pane follow the new size
			revalidate();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// The cast truncates, for example 595.28 * .5 = 297.64 gives a width of 297.
		return new Dimension((int) (format.getWidth() * zoom),
				(int) (format.getHeight() * zoom));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// The zoom is scaled into a copy so the caller's graphics keep their transform. The copy
		// is disposed below.
		Graphics2D g2 = (Graphics2D) g.create();
		// The printable draws in page points, the graphics carries the zoom
		g2.scale(zoom, zoom);
		g2.setColor(Color.white);
		g2.fill(new Rectangle2D.Double(0, 0, format.getWidth(), format
				.getHeight()));
		g2.setColor(Color.black);
		try {
			// The same index both picks the printable and tells it which page to draw.
			pageable.getPrintable(index).print(g2, format, index);
		} catch (PrinterException e) {
			// A failing page leaves only the white sheet, and painting goes on.
			System.err.println("Preview error: " + e);
		}
		g2.dispose();
	}
}
