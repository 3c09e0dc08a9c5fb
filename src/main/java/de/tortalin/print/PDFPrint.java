/*
 * Action that lets the user pick a target file and renders every page of a Pageable into an A4 PDF
 * with iText. A click runs actionPerformed, then showSaveDialog, and on approval createPDF, all on
 * the calling thread. The setters change the suggested file name, the start folder, the error
 * texts and the document metadata; they are read only when the dialog opens or the file is
 * written, so they must be called before the click. Failures are reported as modal error dialogs
 * owned by owner.
 */
package de.tortalin.print;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PDFPrint extends AbstractAction {

	/**
	 * Parent of the file chooser and of every error dialog.
	 */
	private JDialog owner;
	/**
	 * Supplies page count, printables and page formats; page 0's orientation decides the size of
	 * the first PDF page.
	 */
	private Pageable book;
	/**
	 * Suggested file name; it is rewritten in place each time the dialog opens.
	 */
	private String fileName;
	private String fileCreateExceptionMessage;
	/**
	 * An empty value means the chooser starts in the user's home folder.
	 */
	private String lastOpeningPath;
	private String fileCreateExceptionMessageTitel;
	private PDFInfoSettings pdfInfoSettings;
	private String otherExceptionMessage;

	public PDFPrint(JDialog owner, Pageable book) {
		this.book = book;
		this.owner = owner;
		this.pdfInfoSettings = new PDFInfoSettings();
		this.lastOpeningPath = "";
		this.fileName = "";
		this.fileCreateExceptionMessage = "Die Datei konnte nicht erstellt werden !\nBitte sorgen Sie dafür dass Sie ausreichend \nSchreibrechte besitzen und versuchen Sie es erneut.";
		this.fileCreateExceptionMessageTitel = "Dateifehler";
		this.otherExceptionMessage = "Fehler beim Erstellen der Datei. \nDer Vorgang wurde abgebrochen";
	}

	private void showSaveDialog() {
		JFileChooser fc;
		if (!"".equals(lastOpeningPath))
			fc = new JFileChooser(lastOpeningPath);
		else
			fc = new JFileChooser(System.getProperty("user.home"));
		FileNameExtensionFilter filter = new FileNameExtensionFilter("PDF File",
				"pdf");
		// Only the PDF filter is offered, so the "all files" choice is removed.
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(filter);
		// Colons become underscores and spaces are removed, and the result is stored back in the
		// field; for example "Bericht 12:30" becomes "Bericht12_30".
		fileName = fileName.replace(":", "_");
		fileName = fileName.replace(" ", "");
		fc.setSelectedFile(new File(fileName));
		int returnVal = fc.showSaveDialog(owner);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String path = fc.getSelectedFile().getPath();
			// A path that does not contain ".pdf" gets the extension appended, so "bericht" is
			// written as "bericht.pdf".
			if (!path.contains(".pdf"))
				path = path + ".pdf";
			this.createPDF(path);
		}
	}

	/**
	 * An empty message or an empty title suppresses the dialog, so setting either text to ""
	 * silences that error.
	 */
	private void showErrorMessage(String message, String messageTitel) {
		if (!"".equals(message) && !"".equals(messageTitel))
			JOptionPane.showMessageDialog(owner, message, messageTitel,
					JOptionPane.ERROR_MESSAGE);
	}

	private void createPDF(String filename) {
		Document document = null;
		// Landscape uses a rotated A4 and portrait uses plain A4; if page 0 has any other
		// orientation the document stays null, no writer is created and nothing is written.
		if (book.getPageFormat(0).getOrientation() == PageFormat.LANDSCAPE)
			document = new Document(PageSize.A4.rotate());
		if (book.getPageFormat(0).getOrientation() == PageFormat.PORTRAIT)
			document = new Document(PageSize.A4);
		PdfWriter writer = null;
		try {
			if (document != null)
				writer = PdfWriter.getInstance(document, new FileOutputStream(
						filename));
		} catch (FileNotFoundException e1) {
			// On either failure writer stays null, so the drawing block below is skipped.
			showErrorMessage(fileCreateExceptionMessage,
					fileCreateExceptionMessageTitel);
		} catch (DocumentException e1) {
			showErrorMessage(fileCreateExceptionMessage,
					fileCreateExceptionMessageTitel);
		}
		if (writer != null) {
			document.open();
			// Document meta data
			document.addAuthor(this.pdfInfoSettings.getPdfVerfasser());
			document.addCreator(this.pdfInfoSettings.getPdfAnwendungsName());
			document.addTitle(this.pdfInfoSettings.getPdfTitel());
			document.addKeywords(this.pdfInfoSettings.getPdfKeywords());
			document.addSubject(this.pdfInfoSettings.getPdfThema());
			document.addProducer();
			// The direct content layer draws onto whichever PDF page is currently open, so it is
			// reused across the whole loop.
			PdfContentByte pdfcontent = writer.getDirectContent();
			// Draw every page of the book into the PDF
			Printable p;
			int anzPages = book.getNumberOfPages();
			for (int i = 0; i < anzPages; i++) {
				p = book.getPrintable(i);
				// The page size set here applies to the page started by newPage()
				if (i != anzPages - 1) {
					// Looks one page ahead because the size must be known before newPage opens
					// that page; the last page has no successor, so it is skipped.
					PageFormat pf = book.getPageFormat(i + 1);
					if (pf.getOrientation() == PageFormat.LANDSCAPE)
						document.setPageSize(PageSize.A4.rotate());
					if (pf.getOrientation() == PageFormat.PORTRAIT)
						document.setPageSize(PageSize.A4);
				}
				// PageFormat sizes are in 1/72 inch, the same unit as PDF points, so they are used
				// directly and only truncated; a width of 595.28 becomes 595.
				int breite = (int) book.getPageFormat(i).getWidth();
				int hoehe = (int) book.getPageFormat(i).getHeight();

				document.setPageCount(i + 1);
				// Saving and restoring the state around each page keeps one page's drawing
				// settings from affecting the next.
				pdfcontent.saveState();
				// This graphics draws text as vector outlines, so no fonts need to be embedded or
				// mapped.
				Graphics2D g2 = pdfcontent.createGraphicsShapes(breite, hoehe);
				Shape oldClip = g2.getClip();
				// Drawing outside the page area is cut off; the old clip is restored before the
				// graphics is disposed.
				g2.clipRect(0, 0, breite, hoehe);
				try {
					// A failing page shows the error dialog, and the loop still goes on with the
					// next page, leaving that page's content incomplete.
					p.print(g2, book.getPageFormat(i), i);
				} catch (IndexOutOfBoundsException e) {
					this.showErrorMessage(otherExceptionMessage,
							fileCreateExceptionMessageTitel);
				} catch (PrinterException e) {
					this.showErrorMessage(otherExceptionMessage,
							fileCreateExceptionMessageTitel);
				}
				g2.setClip(oldClip);
				g2.dispose();
				pdfcontent.restoreState();
				document.newPage();
			}
			// Closing the document finishes the PDF and releases the file.
			document.close();
		}
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @param fileCreateExceptionMessage
	 *            the fileCreateExceptionMessage to set
	 */
	public void setFileCreateExceptionMessage(
			String fileCreateExceptionMessage) {
		this.fileCreateExceptionMessage = fileCreateExceptionMessage;
	}

	/**
	 * @param lastOpeningPath
	 *            the lastOpeningPath to set
	 */
	public void setLastOpeningPath(String lastOpeningPath) {
		this.lastOpeningPath = lastOpeningPath;
	}

	/**
	 * @param fileCreateExceptionMessageTitel
	 *            the fileCreateExceptionMessageTitel to set
	 */
	public void setFileCreateExceptionMessageTitel(
			String fileCreateExceptionMessageTitel) {
		this.fileCreateExceptionMessageTitel = fileCreateExceptionMessageTitel;
	}

	/**
	 * @param pdfInfos
	 *            the pdfInfos to set
	 */
	public void setPdfInfos(PDFInfoSettings pdfInfos) {
		// Replaces the whole metadata object; its values are read only when the next PDF is
		// created.
		this.pdfInfoSettings = pdfInfos;
	}

	/**
	 * @param otherExceptionMessage
	 *            the otherExceptionMessage to set
	 */
	public void setOtherExceptionMessage(String otherExceptionMessage) {
		this.otherExceptionMessage = otherExceptionMessage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt
	 * .event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Opening the dialog is all the action does; the PDF is only created if the user approves
		// a file.
		showSaveDialog();
	}
}
