package de.tortalin.print;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * This file is the modal preview dialog that is shown when the preview button
 * is pressed.
 */
public class PreviewDialog extends JDialog implements ActionListener {

	/** The default step in making the default zoom factor bigger or smaller */
	private static final double DEFAULT_ZOOM_FACTOR_STEP = .1;
	/** The start zoom factor */
	private static final double START_ZOOM_FACTOR = .5;

	/** Storage for the pageable */
	protected Pageable pageable;
	/** Storage of the size of the dialog */
	private int sizex = 350, sizey = 550;
	/** The button that closes the dialog */
	private JButton ok = new JButton("Schließen");
	/**
	 * Owns the PDF export; the set... methods below only forward to it.
	 */
	private PDFPrint pdfPrint;

	/**
	 * Main constructor; the other constructors delegate here, those without a zoom use
	 * START_ZOOM_FACTOR, 0.5.
	 */
	public PreviewDialog(String title, JFrame owner, Pageable pageable,
			double zoom) {
		// Initialize the dialog as normal dialog instance
		super(owner, title, true);
		// Save storage of the pages
		this.pageable = pageable;

		// Create the main container
		// Display for all the pages
		Preview preview = new Preview(pageable, zoom);
		// Wrap the preview in a scrollbar instance
		JScrollPane scrollPane = new JScrollPane(preview);

		// Create the PDFPrint instance
		this.pdfPrint = new PDFPrint(this, pageable);

		// Create a toolbar and store icons for preview, next page and previous
		// page
		JToolBar toolbar = new JToolBar();
		// Add User-Possibilities

		toolbar.add(getButton("pdficon.png", this.pdfPrint));
		toolbar.add(new JToolBar.Separator());
		// Print and page format actions share the same Preview, so a format chosen here affects
		// what is shown.
		toolbar.add(getButton("Print.png", new PrintAction(preview)));
		toolbar.add(getButton("Print2.png", new PageFormatAction(preview)));
		toolbar.add(new JToolBar.Separator());
		// Browse steps move one page back or forward.
		toolbar.add(getButton("Left.png", new BrowseAction(preview, -1)));
		toolbar.add(getButton("Right.png", new BrowseAction(preview, 1)));
		toolbar.add(new JToolBar.Separator());
		// Each zoom click changes the factor by 0.1.
		toolbar.add(getButton("ZoomIn.png", new ZoomAction(preview,
				DEFAULT_ZOOM_FACTOR_STEP)));
		toolbar.add(getButton("ZoomOut.png", new ZoomAction(preview,
				-DEFAULT_ZOOM_FACTOR_STEP)));
		// Create a container for the end user button
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// Add buttons to panel
		buttonPanel.add(ok);
		// Add panels to content pane
		getContentPane().add(toolbar, BorderLayout.NORTH);
		// The preview sits in a scroll pane so pages larger than the dialog can still be viewed.
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Attach actionlisteners
		ok.addActionListener(this);

		// Update size
		setSize(sizex, sizey);
		// and position of the dialog, it is shown centered in the desktop
		setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2
				- sizex / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey
						/ 2);
		// Set default close operation
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Creates the dialog for the preview
	 * 
	 * @param title
	 *            the title of the preview window
	 * @param owner
	 *            the owner of the modal dialog
	 * @param pageable
	 *            the pageable instance used for printing pages
	 */
	public PreviewDialog(String title, JFrame owner, Pageable pageable) {
		this(title, owner, pageable, START_ZOOM_FACTOR);
	}

	/**
	 * Create a pageable dialog for displaying the preview of a printable
	 * instance and the page format
	 * 
	 * @param title
	 *            the title of the preview dialog
	 * @param owner
	 *            the owner of the dialog
	 * @param printable
	 *            the printable that should be shown in the preview
	 * @param pageFormat
	 *            the page format used in the printer instances
	 * @param pages
	 *            the number of pages of this printable
	 * @param zoom
	 *            the start zoom factor
	 */
	public PreviewDialog(String title, JFrame owner, Printable printable,
			PageFormat pageFormat, int pages, double zoom) {
		// Wraps one printable so every page uses the same printable and format.
		this(title, owner, new MyPageable(printable, pageFormat, pages), zoom);
	}

	/**
	 * Create a pageable dialog for displaying the preview of a printable
	 * instance and the page format
	 * 
	 * @param title
	 *            the title of the preview dialog
	 * @param owner
	 *            the owner of the dialog
	 * @param printable
	 *            the printable that should be shown in the preview
	 * @param pageFormat
	 *            the page format used in the printer instances
	 * @param pages
	 *            the number of pages of this printable
	 */
	public PreviewDialog(String title, JFrame owner, Printable printable,
			PageFormat pageFormat, int pages) {
		this(title, owner, new MyPageable(printable, pageFormat, pages),
				START_ZOOM_FACTOR);
	}

	/**
	 * Set the text for the closing button
	 * 
	 * @param text
	 *            the text for the closing button
	 */
	public void setTextForCloseButton(String text) {
		this.ok.setText(text);
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.pdfPrint.setFileName(fileName);
	}

	/**
	 * @param fileNotFoundExceptionText
	 *            the fileNotFoundExceptionText to set
	 */
	public void setFileNotFoundException(String fileNotFoundExceptionText) {
		this.pdfPrint.setFileCreateExceptionMessage(fileNotFoundExceptionText);
	}

	/**
	 * @param lastOpeningPath
	 *            the lastOpeningPath to set
	 */
	public void setLastOpeningPath(String lastOpeningPath) {
		this.pdfPrint.setLastOpeningPath(lastOpeningPath);
	}

	/**
	 * @param titel
	 *            the title of the file error message to set
	 */
	public void setFileNotFoundExceptionMessageTitel(String titel) {
		this.pdfPrint.setFileCreateExceptionMessageTitel(titel);
	}

	/**
	 * @param message
	 *            the otherExceptionMessage to set
	 */
	public void setOtherExceptionMessage(String message) {
		this.pdfPrint.setOtherExceptionMessage(message);
	}

	/**
	 * @param pdf
	 *            the pdf to set
	 */
	public void setPDFInfoSettings(PDFInfoSettings pdf) {
		this.pdfPrint.setPdfInfos(pdf);
	}

	/**
	 * Buttons without a name show only the icon.
	 */
	private JButton getButton(String iconName, AbstractAction action) {
		return getButton(null, iconName, action);
	}

	private JButton getButton(String name, String iconName,
			AbstractAction action) {
		JButton result = null;
		ImageIcon icon = null;
		// Icons are loaded from images/ on the classpath; a missing file gives a button without
		// icon rather than an error.
		URL imageURL = getClass().getClassLoader().getResource(
				"images/" + iconName);
		if (imageURL != null) {
			icon = new ImageIcon(imageURL);
		}

		if (action != null) {
			if (icon != null)
				action.putValue(AbstractAction.SMALL_ICON, icon);
			if (name != null)
				action.putValue(AbstractAction.NAME, name);

			// With an action the button takes its text and icon from the action values set just
			// above.
			result = new JButton(action);
			result.setMargin(new Insets(0, 0, 0, 0));
			result.setBorderPainted(false);
			result.setFocusPainted(false);
		} else {
			result = new JButton(name, icon);
			result.setMargin(new Insets(0, 0, 0, 0));
			result.setBorderPainted(false);
			result.setFocusPainted(false);
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt
	 * .event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Release the maintained resources
		dispose();
	}

	/**
	 * A pageable class that wraps a printable interface
	 */
	private static class MyPageable implements Pageable {
		/** The printable for the drawing of the pages */
		private Printable printable;
		/** The page format of the pages */
		private PageFormat format;
		/** The number of pages of this pageable */
		private int pages;

		/**
		 * Create a pageable instance from a printable
		 * 
		 * @param printable
		 *            the printable instance draw the pages
		 * @param format
		 *            the page format of the pages
		 * @param pages
		 *            the number of pages
		 */
		public MyPageable(Printable printable, PageFormat format, int pages) {
			// Initialize the printable instance
			this.printable = printable;
			// Initialize the page format
			this.format = format;
			// Save the number of pages
			this.pages = pages;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.print.Pageable#getNumberOfPages()
		 */
		public int getNumberOfPages() {
			// Index checks reject only indexes that are too large; negative indexes are not
			// checked.
			return pages;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.print.Pageable#getPrintable(int)
		 */
		public Printable getPrintable(int index) {
			// Check for index
			if (index >= pages)
				// Inform about invalid index
				throw new IndexOutOfBoundsException();
			// If index is valid, return the printable for this page
			return printable;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.print.Pageable#getPageFormat(int)
		 */
		public PageFormat getPageFormat(int index) {
			// Check for index
			if (index >= pages)
				// Inform about invalid index
				throw new IndexOutOfBoundsException();
			// If index is valid, return the format for this page
			return format;
		}
	}
}
