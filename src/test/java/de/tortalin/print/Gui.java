package de.tortalin.print;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Drives the dialogs of the tests the way a user does: finds windows and buttons and clicks
 * them on the event thread.
 */
public class Gui {

	/** Where the CUPS-PDF printer writes what it prints */
	public static final File PRINTED = new File(System.getProperty("user.home"), "PDF");

	/** Runs the call on the event thread and waits for it */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		// A one-element array holds the result, because the lambda cannot assign a local variable.
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				// A checked exception is wrapped so it can leave the Runnable. invokeAndWait then
				// reports it as an InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** Clicks without waiting, for a button that opens a modal dialog */
	public static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Clicks and waits for what the click does */
	public static void click(AbstractButton button) throws Exception {
		onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	/** Waits for a showing dialog with the title */
	public static JDialog dialog(String title) throws Exception {
		// 300 tries of 100 ms each wait about 30 seconds for the dialog.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(100);
		}
		fail("no dialog " + title);
		// fail throws, so this return only satisfies the compiler.
		return null;
	}

	/** The first component below the container of the type that matches */
	public static <T extends Component> T find(Container container, Class<T> type,
			Predicate<T> match) {
		// The search is depth-first: each component is tested before its children.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && match.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The button with the text */
	public static AbstractButton button(Container container, String text) {
		AbstractButton b = find(container, AbstractButton.class, x -> text.equals(x.getText()));
		assertTrue("no button " + text, b != null);
		return b;
	}

	/** The toolbar button with the icon */
	public static AbstractButton toolButton(Container container, String icon) {
		// An ImageIcon loaded from a URL has that URL as its description, so the icon is matched
		// by its file name.
		return find(container, AbstractButton.class, x -> x.getIcon() instanceof ImageIcon
				&& ((ImageIcon) x.getIcon()).getDescription().endsWith("/" + icon));
	}

	/** Chooses landscape in the page dialog the button opens */
	public static void chooseLandscape(AbstractButton pageFormat) throws Exception {
		clickLater(pageFormat);
		JDialog setup = dialog("Page Setup");
		onEdt(() -> {
			find(setup, JRadioButton.class, r -> "Landscape".equals(r.getText())).doClick();
			button(setup, "OK").doClick();
			return null;
		});
		// An empty call on the event thread waits until the events queued by OK have run.
		onEdt(() -> null);
	}

	/** The files printed so far */
	public static Set<File> printedFiles() {
		File[] files = PRINTED.listFiles();
		// listFiles gives null when the folder does not exist, and that counts as nothing printed.
		return new HashSet<File>(files == null ? List.of() : Arrays.asList(files));
	}

	/** The report's nine column headers */
	public static final String[] COLUMNS = { "eins", "zwei", "drei", "vier", "fünf", "sechs",
			"sieben", "acht", "neun" };

	/** Asserts that the text holds every column of the report and its last row */
	public static void assertWholeReport(String text, int pages) {
		for (String column : COLUMNS)
			assertTrue(column, text.contains(column));
		// Row 34 of column 8 is the last cell of the report.
		assertTrue(text.contains("Reihe 8 - 34"));
		assertTrue(text.contains("Seite " + pages + " / " + pages));
	}

	/** The text of every page of a PDF */
	public static String text(PdfReader pdf) throws Exception {
		StringBuilder text = new StringBuilder();
		PdfTextExtractor extractor = new PdfTextExtractor(pdf);
		for (int i = 1; i <= pdf.getNumberOfPages(); i++)
			text.append(extractor.getTextFromPage(i));
		return text.toString();
	}

	/** Presses Print in the printer dialog and waits for the printed PDF */
	public static File print() throws Exception {
		// Files present before the print are ignored, so only the new PDF counts.
		Set<File> before = printedFiles();
		JDialog printer = dialog("Print");
		onEdt(() -> {
			button(printer, "Print").doClick();
			return null;
		});
		// 600 tries of 100 ms each wait about a minute for the file.
		for (int i = 0; i < 600; i++) {
			for (File f : printedFiles())
				if (!before.contains(f) && f.getName().endsWith(".pdf")) {
					// cups-pdf writes the file in one go; wait until its size settles
					long size = -1;
					// The start value of -1 forces at least two reads. The wait ends when two
					// reads 500 ms apart show the same size.
					while (size != f.length()) {
						size = f.length();
						Thread.sleep(500);
					}
					return f;
				}
			Thread.sleep(100);
		}
		fail("nothing printed to " + PRINTED);
		return null;
	}
}
