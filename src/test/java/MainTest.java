/*
 * These tests drive the demo window through the Gui helpers on the event thread. Each test builds
 * a new window and disposes every window afterwards. They check the table and its two buttons, and
 * that preview opens a modal PreviewDialog. The last test checks that choosing landscape only in
 * the preview still lets the main print button send three portrait pages holding the whole report.
 */
import static de.tortalin.print.Gui.button;
import static de.tortalin.print.Gui.clickLater;
import static de.tortalin.print.Gui.dialog;
import static de.tortalin.print.Gui.find;
import static de.tortalin.print.Gui.onEdt;
import static de.tortalin.print.Gui.toolButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;

import de.tortalin.print.Gui;
import de.tortalin.print.PreviewDialog;

/**
 * The demo window and its buttons.
 */
public class MainTest {

	private Main main;

	@Before
	public void start() throws Exception {
		// The window is built on the event thread, and onEdt waits, so it exists before any test
		// body runs.
		main = onEdt(Main::new);
	}

	@After
	public void close() throws Exception {
		// Disposed windows are no longer showing, so a dialog left open by a failed test cannot be
		// found by the next test's dialog search.
		for (Window w : Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);
	}

	@Test
	public void windowShowsTableAndButtons() throws Exception {
		assertTrue(main.isShowing());
		// The predicate accepts any table, so this takes the first JTable found depth first.
		JTable table = find(main, JTable.class, t -> true);
		assertEquals(30, table.getColumnCount());
		assertEquals(100, table.getRowCount());
		// button asserts that the button exists, so a missing text fails the test here.
		button(main, "preview");
		button(main, "print");
	}

	@Test
	public void previewOpensReportDialog() throws Exception {
		// The preview dialog is modal, so a waiting click would block until it closed; dialog then
		// polls for up to 30 seconds.
		clickLater(button(main, "preview"));
		JDialog preview = dialog("Test mit Wrapper");
		assertTrue(preview instanceof PreviewDialog);
		assertTrue(preview.isModal());
	}

	@Test
	public void printSendsWholeA4ReportAfterLandscapePreview() throws Exception {
		clickLater(button(main, "preview"));
		JDialog preview = dialog("Test mit Wrapper");
		// Landscape is set only in the preview, yet page 3 of the print below must be portrait,
		// with width below height.
		Gui.chooseLandscape(toolButton(preview, "Print2.png"));
		onEdt(() -> {
			button(preview, "Schließen").doClick();
			return null;
		});
		clickLater(button(main, "print"));
		// Gui.print presses Print in the printer dialog and returns the new PDF once its size
		// stops changing.
		PdfReader printed = new PdfReader(Gui.print().getPath());
		assertEquals(3, printed.getNumberOfPages());
		assertTrue(printed.getPageSizeWithRotation(3).getWidth() < printed
				.getPageSizeWithRotation(3).getHeight());
		Gui.assertWholeReport(Gui.text(printed), 3);
	}
}
