/*
 * These tests open a PreviewDialog over the demo report, which a PrintableWrapper splits into DIN
 * A4 pages. They find its Preview and press toolbar buttons by icon file name. They check page
 * limits, zoom, landscape re-splitting and cancelling, printing, PDF export with metadata and file
 * errors, the close button, and the constructors that take a printable directly. Each test gets a
 * new dialog, and every window is disposed after it.
 */
package de.tortalin.print;

import static de.tortalin.print.Gui.button;
import static de.tortalin.print.Gui.click;
import static de.tortalin.print.Gui.clickLater;
import static de.tortalin.print.Gui.dialog;
import static de.tortalin.print.Gui.find;
import static de.tortalin.print.Gui.onEdt;
import static de.tortalin.print.Gui.toolButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.print.PageFormat;
import java.io.File;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

/**
 * The preview dialog over the report, driven through its toolbar.
 */
public class PreviewDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PrintableWrapper wrapper;
	private PreviewDialog dialog;
	private Preview preview;

	@Before
	public void open() throws Exception {
		// The wrapper is kept so tests can compare its page count and formats with the preview.
		wrapper = new PrintableWrapper(TabelPrintableTest.report(), new PageFormatDinA4());
		dialog = show(new PreviewDialog("Test mit Wrapper", null, wrapper));
		preview = find(dialog, Preview.class, p -> true);
	}

	@After
	public void close() throws Exception {
		for (java.awt.Window w : java.awt.Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);
	}

	private static PreviewDialog show(PreviewDialog dialog) throws Exception {
		// setVisible on a modal dialog blocks until it closes, so it runs later on the event
		// thread while Gui.dialog waits for the title.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		Gui.dialog(dialog.getTitle());
		return dialog;
	}

	@Test
	public void opensOnFirstPageWithSevenVisibleButtons() throws Exception {
		assertTrue(dialog.isModal());
		// index and zoom are protected fields, readable here because the test shares the package.
		assertEquals(0, preview.index);
		// The nine report columns split into three A4 pages.
		assertEquals(3, wrapper.getNumberOfPages());
		// A4 at zoom 0.5
		assertEquals(297, preview.getPreferredSize().width);
		JToolBar toolbar = find(dialog, JToolBar.class, t -> true);
		for (String icon : new String[] { "pdficon.png", "Print.png", "Print2.png", "Left.png",
				"Right.png", "ZoomIn.png", "ZoomOut.png" }) {
			// A width above zero means the button was laid out, so a hidden button fails.
			assertTrue(icon, toolButton(toolbar, icon).getWidth() > 0);
		}
	}

	@Test
	public void browseStopsAtFirstAndLastPage() throws Exception {
		// Left on the first page is clamped to 0; four Right clicks from 0 stop at 2, the last of
		// three pages.
		click(toolButton(dialog, "Left.png"));
		assertEquals(0, preview.index);
		for (int i = 0; i < 4; i++)
			click(toolButton(dialog, "Right.png"));
		assertEquals(2, preview.index);
		click(toolButton(dialog, "Left.png"));
		assertEquals(1, preview.index);
	}

	@Test
	public void zoomResizesPageAndNeverReachesZero() throws Exception {
		click(toolButton(dialog, "ZoomIn.png"));
		// This empty call waits until events queued by the zoom, such as the revalidate, have run.
		onEdt(() -> null);
		// The test expects one ZoomIn to take the zoom from 0.5 to 0.6, giving 595.28 * 0.6 =
		// 357.168, truncated to 357.
		assertEquals((int) (595.28 * .6), preview.getPreferredSize().width);
		assertEquals(preview.getPreferredSize(), onEdt(() -> ((JViewport) preview.getParent())
				.getViewSize()));
		// changeZoom ignores any step that would leave the zoom at or below 0.01, so repeated
		// ZoomOut keeps it positive.
		for (int i = 0; i < 10; i++)
			click(toolButton(dialog, "ZoomOut.png"));
		assertTrue(preview.zoom > 0);
		assertTrue(preview.getPreferredSize().width > 0);
	}

	@Test
	public void landscapeResplitsReportAndCancelKeepsIt() throws Exception {
		// setPageFormat resets the index to 0 and re-splits the wrapper for the landscape format.
		Gui.chooseLandscape(toolButton(dialog, "Print2.png"));
		PageFormat landscape = preview.getPageFormat();
		assertEquals(PageFormat.LANDSCAPE, landscape.getOrientation());
		assertEquals(landscape, wrapper.getPageFormat(0));
		int pages = wrapper.getNumberOfPages();
		// every page can be reached and together they show the whole report
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < pages; i++) {
			assertEquals(i, preview.index);
			text.append(TabelPrintableTest.printedText(wrapper.getPrintable(i), landscape, i)[0]);
			// On the last page the Right click leaves the index there, which the check after the
			// loop confirms.
			click(toolButton(dialog, "Right.png"));
		}
		assertEquals(pages - 1, preview.index);
		Gui.assertWholeReport(text.toString(), pages);

		// Cancel in Page Setup must leave the landscape format in place.
		clickLater(toolButton(dialog, "Print2.png"));
		JDialog setup = dialog("Page Setup");
		onEdt(() -> {
			button(setup, "Cancel").doClick();
			return null;
		});
		onEdt(() -> null);
		assertEquals(landscape, preview.getPageFormat());
	}

	@Test
	public void printSendsShownPagesInShownFormat() throws Exception {
		Gui.chooseLandscape(toolButton(dialog, "Print2.png"));
		int pages = wrapper.getNumberOfPages();
		// The preview's print button sends its pages in the shown landscape format, so width
		// exceeds height.
		clickLater(toolButton(dialog, "Print.png"));
		PdfReader printed = new PdfReader(Gui.print().getPath());
		assertEquals(pages, printed.getNumberOfPages());
		assertTrue(printed.getPageSizeWithRotation(1).getWidth() > printed
				.getPageSizeWithRotation(1).getHeight());
		Gui.assertWholeReport(Gui.text(printed), pages);
	}

	@Test
	public void pdfExportWritesEveryPageAndReportsFileErrors() throws Exception {
		PDFInfoSettings info = new PDFInfoSettings();
		info.setPdfVerfasser("Tester");
		info.setPdfTitel("Testbericht");
		dialog.setPDFInfoSettings(info);
		// The chooser is expected to suggest Bericht1_A for this name.
		dialog.setFileName("Bericht 1: A");

		File target = new File(folder.getRoot(), "bericht");
		// The target has no extension, and the export writes it with .pdf appended.
		save(target, "Bericht1_A");
		PdfReader pdf = new PdfReader(target.getPath() + ".pdf");
		assertEquals(3, pdf.getNumberOfPages());
		assertEquals(595, (int) pdf.getPageSizeWithRotation(3).getWidth());
		assertEquals(842, (int) pdf.getPageSizeWithRotation(3).getHeight());
		HashMap<?, ?> meta = pdf.getInfo();
		assertEquals("Tester", meta.get("Author"));
		assertEquals("Testbericht", meta.get("Title"));

		// A file in a folder that does not exist cannot be written, so the Dateifehler dialog must
		// appear and no file may remain.
		File missing = new File(folder.getRoot(), "fehlt/bericht.pdf");
		save(missing, "Bericht1_A");
		JDialog error = dialog("Dateifehler");
		onEdt(() -> {
			button(error, "OK").doClick();
			return null;
		});
		assertFalse(missing.exists());
	}

	/** Saves through the save dialog of the PDF button */
	private void save(File file, String suggested) throws Exception {
		// The save dialog is modal, so the click must not wait.
		clickLater(toolButton(dialog, "pdficon.png"));
		JDialog save = dialog("Save");
		JFileChooser chooser = find(save, JFileChooser.class, c -> true);
		onEdt(() -> {
			// The suggested name is checked before the test replaces it.
			assertEquals(suggested, chooser.getSelectedFile().getName());
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		onEdt(() -> null);
	}

	@Test
	public void closeButtonClosesDialog() throws Exception {
		dialog.setTextForCloseButton("Zu");
		click(button(dialog, "Zu"));
		// Not displayable means the dialog was disposed, not just hidden.
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void printableConstructorsShowItsPages() throws Exception {
		PageFormat format = new PageFormatDinA4();
		// At zoom 1.0 the width is 595.28, truncated to 595; three Right clicks stop on index 1,
		// so the pageable holds two pages.
		PreviewDialog two = show(new PreviewDialog("Zwei", null, TabelPrintableTest.report(),
				format, 2, 1.0));
		Preview shown = find(two, Preview.class, p -> true);
		assertEquals(595, shown.getPreferredSize().width);
		for (int i = 0; i < 3; i++)
			click(toolButton(two, "Right.png"));
		assertEquals(1, shown.index);
		assertEquals(2, find(show(new PreviewDialog("Fünf", null, TabelPrintableTest.report(),
				format, 2)), Preview.class, p -> true).getPageable().getNumberOfPages());
	}
}
