package de.tortalin.print;

import java.awt.event.ActionEvent;
import java.awt.print.Book;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;

/**
 * Prints the pages of the preview in its current page format
 */
class PrintAction extends AbstractAction {
	/** Storage for the entire preview object */
	protected Preview preview;

	/**
	 * Create an action to print the pages of a preview
	 * 
	 * @param preview
	 *            the preview whose pages are printed
	 */
	public PrintAction(Preview preview) {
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
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		// Every page of the preview, in the format it is shown in
		Pageable pageable = preview.getPageable();
		// Every page gets the preview's current format, not the format the pageable holds for it.
		Book book = new Book();
		int pages = pageable.getNumberOfPages();
		for (int i = 0; i < pages; i++)
			book.append(pageable.getPrintable(i), preview.getPageFormat());
		printerJob.setPageable(book);
		// If the dialog is cancelled, nothing is printed.
		if (printerJob.printDialog()) {
			try {
				printerJob.print();
			} catch (PrinterException exception) {
				// Failures are only logged, as in the print of the demo
				System.err.println("Printing error: " + exception);
			}
		}
	}
}
