package de.tortalin.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Paging of the report the demo prints: rows and column widths give the pages, columns that do
 * not fit are carried to the next page.
 */
public class TabelPrintableTest {

	/** The report of the demo: nine columns of 35 rows */
	static TabelPrintable report() {
		Vector<String> header = new Vector<String>();
		String[] names = { "eins tertertertdfdfgdfgdfgdfgdfe", "zwei fdgfgfdgfdgdgdfgfgdfgdf",
				"drei fdgfgfdgfdgdgdfgfgdfgdf", "vier erterterter", "fünf erterterter",
				"sechs erterterter", "sieben ertertertertr", "acht erterterter", "neun ertertertertr" };
		// A raw Vector array is used, since generic arrays cannot be created.
		Vector[] data = new Vector[names.length];
		for (int i = 0; i < names.length; i++) {
			header.add(names[i]);
			data[i] = new Vector<String>();
			// Rows 0 to 34, so the last cell of column i reads "Reihe i - 34".
			for (int j = 0; j < 35; j++)
				data[i].add("Reihe " + i + " - " + j);
		}
		return new TabelPrintable(data, header, "Testbericht", "Seite");
	}

	/** The text of the pages printed with the given indexes, one string a page */
	static String[] printedText(Printable printable, PageFormat format, int... pageIndexes)
			throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The PDF page has the size of the format, so the printable draws as it would on paper.
		Document document = new Document(new Rectangle((float) format.getWidth(),
				(float) format.getHeight()));
		PdfWriter writer = PdfWriter.getInstance(document, out);
		document.open();
		for (int index : pageIndexes) {
			Graphics2D g2 = writer.getDirectContent().createGraphics((float) format.getWidth(),
					(float) format.getHeight());
			assertEquals(Printable.PAGE_EXISTS, printable.print(g2, format, index));
			g2.dispose();
			document.newPage();
		}
		document.close();
		PdfTextExtractor extractor = new PdfTextExtractor(new PdfReader(out.toByteArray()));
		String[] result = new String[pageIndexes.length];
		for (int i = 0; i < result.length; i++)
			result[i] = extractor.getTextFromPage(i + 1);
		return result;
	}

	@Test
	public void reportOnA4CarriesColumnsThatDoNotFitToNextPage() throws Exception {
		TabelPrintable report = report();
		PageFormat a4 = new PageFormatDinA4();
		assertEquals(3, report.getPageCount(a4));
		String[] pages = printedText(report, a4, 0, 1, 2);
		// The columns expected on each of the three A4 pages. A column that does not fit moves
		// whole to the next page.
		String[][] columns = { { "eins", "zwei", "drei" },
				{ "vier", "fünf", "sechs", "sieben", "acht" }, { "neun" } };
		for (int i = 0; i < 3; i++) {
			assertTrue(pages[i].contains("Testbericht"));
			assertTrue(pages[i].contains("Seite " + (i + 1) + " / 3"));
			for (int c = 0; c < Gui.COLUMNS.length; c++) {
				boolean here = Arrays.asList(columns[i]).contains(Gui.COLUMNS[c]);
				assertEquals(Gui.COLUMNS[c], here, pages[i].contains(Gui.COLUMNS[c]));
				// all 35 rows of each column on its page
				assertEquals(here, pages[i].contains("Reihe " + c + " - 34"));
			}
		}
	}

	@Test
	public void startPageShiftsNumbersAndInitPrintableDropsOldSplit() throws Exception {
		TabelPrintable report = report();
		PageFormat a4 = new PageFormatDinA4();
		report.getPageCount(a4);
		// With start page 2, index 2 is numbered as page 1.
		report.setStartPage(2);
		assertTrue(printedText(report, a4, 2)[0].contains("Seite 1 / 3"));
		// Index 5 lies beyond the three pages.
		assertEquals(Printable.NO_SUCH_PAGE, report.print(
				new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).createGraphics(), a4, 5));

		PageFormat landscape = new PageFormatDinA4();
		landscape.setOrientation(PageFormat.LANDSCAPE);
		report.initPrintable(landscape);
		printedText(report, landscape, 0, 1);
		// Going back to A4 must drop the landscape split, so pages 1 and 2 are printed without
		// page 0 first.
		report.initPrintable(a4);
		// pages 2 and 3 alone, as a page range in the printer dialog prints them
		String[] pages = printedText(report, a4, 1, 2);
		assertTrue(pages[0].contains("vier"));
		assertTrue(pages[1].contains("neun"));
	}

	@Test
	public void rowsThatDoNotFitGoToNextPageOfJTable() throws Exception {
		DefaultTableModel model = new DefaultTableModel(new String[] { "Nummer" }, 0);
		// enough rows that a count by the whole page height, header slot included, falls short
		for (int i = 0; i < 2000; i++)
			model.addRow(new Object[] { "Zeile " + i });
		// an empty cell
		model.addRow(new Object[] { null });
		TabelPrintable table = new TabelPrintable(new JTable(model), "Liste", "Seite");
		PageFormat a4 = new PageFormatDinA4();
		int count = table.getPageCount(a4);
		assertTrue(count > 1);
		int[] indexes = new int[count];
		for (int i = 0; i < count; i++)
			indexes[i] = i;
		// Each page and the end get a newline, so "Zeile 1\n" cannot match inside "Zeile 10".
		String text = String.join("\n", printedText(table, a4, indexes)) + "\n";
		// every row exactly once, in order
		int at = -1;
		for (int i = 0; i < 2000; i++) {
			int next = text.indexOf("Zeile " + i + "\n");
			assertTrue("Zeile " + i, next > at);
			// The first and last match are the same, so the row appears exactly once.
			assertEquals(next, text.lastIndexOf("Zeile " + i + "\n"));
			at = next;
		}
	}

	@Test
	public void columnsThatDoNotPackEvenlyOrAreWiderThanThePageGetTheirOwnPages()
			throws Exception {
		// no two of the first three columns fit on one page, the fourth is wider than the page
		String[] widths = { "x".repeat(60), "x".repeat(60), "x".repeat(60), "x".repeat(200), "x" };
		Vector<String> header = new Vector<String>();
		Vector[] data = new Vector[widths.length];
		for (int i = 0; i < widths.length; i++) {
			header.add("Spalte " + i);
			data[i] = new Vector<String>();
			for (int j = 0; j < 50; j++)
				data[i].add(j + widths[i]);
		}
		TabelPrintable table = new TabelPrintable(data, header, "Breit", "Seite");
		PageFormat a4 = new PageFormatDinA4();
		// one page a column, in two row blocks
		assertEquals(10, table.getPageCount(a4));
		String[] pages = printedText(table, a4, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
		// Pages run through all columns of one row block before the next block, so page i shows
		// column i % 5.
		for (int i = 0; i < 10; i++)
			assertTrue(pages[i], pages[i].contains("Spalte " + i % 5));
		// Page 5 opens the second row block of column 0 and ends with its last row, 49.
		assertTrue(pages[5].contains("49" + widths[0]));
	}
}
