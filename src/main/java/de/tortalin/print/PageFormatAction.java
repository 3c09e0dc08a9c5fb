package de.tortalin.print;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;

/**
 * Action allows the choose of a pageformat<br>
 */
public class PageFormatAction extends AbstractAction {
	/** Storage for the entire preview object */
	private Preview preview;

	/**
	 * Create an action to set a new PageFormat
	 * 
	 * @param preview
	 *            the preview whose page format is changed
	 */
	public PageFormatAction(Preview preview) {
		// Save preview
		this.preview = preview;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt
	 * .event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Obtain a PrinterJob
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		// Choose page format for printer
		PageFormat form = printerJob.pageDialog(preview.getPageFormat());
		// A null result means the page dialog was cancelled, so the current format is kept.
		if (form != null) {
			// Set the current format of the preview
			preview.setPageFormat(form);
		}
	}
}
