package de.tortalin.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Klasse zum drucken einer Jtable auf Seiten
 * Die Seiten werden wie folgt beschnitten: 
 * Fehlt der Platz eine neue Spalte zu malen bricht dieser ab und 
 * erstellt das zweit beste Druckbild für die nächste Seite
 * 
 * Man sollte nun im Vorfeld überlegen welche Spalten man angezeigt haben will 
 * um diese phisikalisch zu erreichen muss man die Spalten zu beginn nach vorne verschieben 
 *
 */
public class TabelPrintable implements Printable {

	 private int summOfPages = 0;

	 private int neededPagesInLength = 0;

	 private int neededPagesInWidth = 0;

	 private int indexForPage = -1;

	 private Vector<?>[] table;

	 private Vector<String> tableHeader;

	 private Font fnt;

	 private HashMap<Integer, Integer> pageTailor = new HashMap<Integer, Integer>();

	 private String header = "";

	 private String footerSide = "";

	 private int startPage = 0;

	 /**
	  * Konstruktor mit Parametern
	  * 
	  * @param table ein extended JTable Objekt
	  * @param header Kopfzeile der Druckauzgabe also quasi Titel
	  * @param footerSideString Fusszeile der Druckauzgabe
	  */
	 @SuppressWarnings("unchecked")
	public TabelPrintable(JTable table, String header, String footerSideString) {
		  this.header = header;
		  footerSide = footerSideString;

		  // Copies the JTable cells column by column, so later changes to the table do not affect
		  // the printout.
		  this.table = new Vector[table.getColumnCount()];
		  tableHeader = new Vector<String>();

		  // extract the values of the table column by column
		  for (int v = 0; v < table.getColumnCount(); v++) {
		   Vector<Object> vec = new Vector<Object>();
		   for (int i = 0; i < table.getRowCount(); i++) {
		    vec.add(table.getValueAt(i, v));
		   }
		   this.table[v] = vec;

		   tableHeader.add(table.getColumnName(v));
		  }
		 }

	 /**
	  * Daß ist der zweite Konstruktor den man im Aufruf nehmen muss falls man kein JTable Objekt druckt
	  * sondern nur Vektoren + Headervektoren
	  * 
	  * @param table one vector per column
	  * @param tableHeader header vector
	  * @param header title of printout
	  * @param footerSideString footer text to print
	  */
	 @SuppressWarnings("rawtypes")
	public TabelPrintable(Vector [] table, Vector<String> tableHeader, String header,String footerSideString) {
	  this.header = header;
	  footerSide = footerSideString;

	  // all Rows of Columnnumber i
	  this.table = table;
	  this.tableHeader = tableHeader;
	 }

	 /**
	  * Methode die die Tabelle malt
	  * 
	  * @param tableVec Vector mit dem Wert der Spalte der bearbeitet werden muss
	  * @param g2 des Printobjektes
	  * @param pageLeft interne linke Zeicheniteration
	  * @param rowsPerPage die Anzahl an Zeilen pro Seite inklusive Header
	  * @param rowHeight Höhe des Zeilenhalters
	  * @param rowStart Anfangsniveau des Zeilenstartet
	  * @param pageIndex Seitenindex
	  * @param row Spaltenindex
	  * @param rowLength l´ängenmaß des Spalteninhaltes
	  * @return Anzahl der gemalten Zeilen ohne Header
	  */
	 private int drawRow(Vector<?> tableVec, Graphics2D g2, int pageLeft,int rowsPerPage, int rowHeight, int rowStart, int pageIndex, int row,int rowLength) {

	  // First data row for this block. Each page shows rowsPerPage - 1 data rows because the
	  // header takes one slot. Block 2 with 21 rows per page starts at row 40.
	  int d = pageIndex * (rowsPerPage - 1);
	  int result = 0;

	  FontMetrics fm = g2.getFontMetrics(g2.getFont());

	// Header
	  g2.setColor(Color.lightGray);
	  g2.fillRect((pageLeft - 4), (rowStart - rowHeight) + 5, (rowLength) + 10,rowHeight);
	  g2.setColor(Color.black);
	  g2.drawLine((pageLeft - 5 + rowLength + 10), (rowStart - rowHeight) + 5,(pageLeft - 5 + rowLength + 10), ((rowStart - rowHeight) + 5) + rowHeight);

	  String out = tableHeader.get(row).toString();
	  // Centers the text in the column width. Text wider than the column gives a negative offset
	  // and starts left of the column.
	  int cent = (rowLength - fm.stringWidth(out)) / 2;
	  g2.drawString(out, cent + pageLeft, rowStart);

	  // Slot 0 is the header, so at most rowsPerPage - 1 values are drawn. The loop stops at the
	  // end of the column.
	  for (int j = 1; j < rowsPerPage; j++) {
	   if (d < tableVec.size()) {
	    out = Objects.toString(tableVec.get(d), "");
	    cent = (rowLength - fm.stringWidth(out)) / 2;
	    g2.drawString(out, cent + pageLeft, j * rowHeight + rowStart);
	    g2.drawLine((pageLeft - 5), j * rowHeight + rowStart + 5, pageLeft + rowLength + 5,j * rowHeight + rowStart + 5);
	    d++;
	    result++;
	   } else {
	    break;
	   }
	  }

	  return result;
	 }

	 /**
	  * Hilfsmethode um die kleinste Spaltenbreite zu ermitteln
	  * @param tableVec inhouldender Vector der Spalte
	  * @param g2 Printobjekt
	  * @param row bearbeitete Spaltenindex
	  * @return Integer für kleinste Spaltenbreite
	  */
	 public int getColumWight(Vector<?> tableVec, Graphics2D g2, int row) {
	  FontMetrics fm = getUnZoomedFontMetrics(g2);
	  int fontMe = 0;

	  // Column width is the widest of the header and all cell texts, over every row and not just
	  // the current page. An empty cell (null) counts as empty text.
	  String outHead = tableHeader.get(row).toString();
	  fontMe = fm.stringWidth(outHead);

	  for (int j = 0; j < tableVec.size(); j++) {
	   String out = Objects.toString(tableVec.get(j), "");
	   if (fm.stringWidth(out) > fontMe) {
	    fontMe = fm.stringWidth(out);
	   }
	  }
	  return fontMe;
	 }

	 /**
	  * getRowWight
	  * @param tableVec inhalt des Spaltenvektors
	  * @param g2 des Printobjektes
	  * @param rowsPerPage Zeilenanzahl pro Seite
	  * @param pageIndex internr Seitenindex
	  * @param row Spaltenindex
	  * @return Integer für Ermittlung der maximalsten Zeile einer Spalte
	  */
	 public int getRowWight(Vector<?> tableVec, Graphics2D g2, int rowsPerPage,int pageIndex, int row) {
	  FontMetrics fm = getUnZoomedFontMetrics(g2);
	  int fontMe = 0;

	  String outHead = tableHeader.get(row).toString();
	  // get me the weigth of the column header
	  fontMe = fm.stringWidth(outHead);

	  for (int j = 0; j < tableVec.size(); j++) {
	   String out = Objects.toString(tableVec.get(j), "");
	   if (fm.stringWidth(out) > fontMe) {
	    fontMe = fm.stringWidth(out);
	   }
	  }

	  return fontMe;
	 }

	 /**
	  * Setzt den Seitenindex und gibt dieses Printobjekt zurück
	  * @param indexForPage
	  * @return das Printobjekt
	  */
	 public Printable getPrintable(int indexForPage) {
	  // Sets the page used for the footer number and page lookup, and returns this same instance.
	  this.indexForPage = indexForPage;
	  return this;
	 }

	 /**
	  * Kopfzeile
	  * @param graphics Printobjekt
	  * @param pageFormat Seitenformat
	  * @return MeterSize für Textverschiebung
	  */
	 private int paintHeader(Graphics graphics, PageFormat pageFormat) {
	  Graphics2D g2 = (Graphics2D) graphics;

	  int pageLeft = (int) Math.round(pageFormat.getImageableX());
	  final int pageRight = pageLeft
	    + (int) Math.round(pageFormat.getImageableWidth());

	  final int pageStart = (int) Math.round(pageFormat.getImageableY());

	  final int headerHeight;

	  int pageWidth = (int) Math.round(pageFormat.getImageableWidth());

	  fnt = new Font("Arial", Font.BOLD, 20);
	  g2.setFont(fnt);
	  headerHeight = pageStart + Math.round(g2.getFontMetrics().getHeight());

	  g2.draw(new Line2D.Double(pageLeft, headerHeight, pageRight, headerHeight));

	  String headerText = header;
	  // cut the header to right side if necessary:
	  int headerLength = g2.getFontMetrics().stringWidth(headerText);
	  if (headerLength > pageWidth) {

	   do {
	    // Cuts five characters at a time until the title fits. A title of five characters or fewer
	    // that still overflows would make substring throw.
	    headerText = headerText.substring(0, headerText.length() - 5);
	    headerLength = g2.getFontMetrics().stringWidth(headerText);

	   } while (headerLength > pageWidth);

	  }

	  g2.drawString(headerText, pageLeft + pageWidth / 2 - headerLength / 2,
	    headerHeight - g2.getFontMetrics().getDescent());

	  // Returns header height plus a 10 px gap, counted from the top of the imageable area.
	  return (headerHeight - pageStart) + 10;
	 }

	 /**
	  * Fusszeile
	  * @param graphics Printobjekt
	  * @param pageFormat Seitenformat
	  * @return MeterSize für Textverschiebung
	  */
	 private int paintFooter(Graphics graphics, PageFormat pageFormat) {
	  Graphics2D g2 = (Graphics2D) graphics;

	  int pageLeft = (int) Math.round(pageFormat.getImageableX());
	  final int pageHeight = (int) Math.round(pageFormat.getImageableHeight());
	  final int pageEnd = (int) Math.round(pageFormat.getImageableY())
	    + pageHeight;
	  final int pageRight = pageLeft
	    + (int) Math.round(pageFormat.getImageableWidth());
	  final int footerHeight;

	  SimpleDateFormat dateForm = new SimpleDateFormat("dd.MM.yyyy / HH:mm");
	  String footerDate = dateForm.format(new Date());

	  fnt = new Font("Arial", Font.PLAIN, 10);
	  g2.setFont(fnt);
	  footerHeight = pageEnd - Math.round(g2.getFontMetrics().getHeight()) - 4;

	  g2.draw(new Line2D.Double(pageLeft, footerHeight, pageRight, footerHeight));
	  g2.drawString(footerDate, pageLeft + 5, pageEnd - 3
	    - g2.getFontMetrics().getDescent());

	  String pageString = footerSide + " " + (indexForPage + 1) + " / "
	    + summOfPages;
	  g2.drawString(pageString, pageRight
	    - g2.getFontMetrics().stringWidth(pageString) - 10, pageEnd - 3
	    - g2.getFontMetrics().getDescent());

	  // Returns footer height plus a 10 px gap, counted up from the bottom of the imageable area.
	  return (pageEnd - footerHeight) + 10;
	 }

	 /**
	  * Zählt die Anzahl der benötigten Seiten in Länge und Breite für die Vektoren
	  * @param g2
	  * @param pageFormat
	  * @param headerHeight
	  * @param footerHeight
	  * @return Gesamtzahl der Seiten
	  */
	 private int countPages(Graphics2D g2, PageFormat pageFormat,
	   int headerHeight, int footerHeight) {
	  int pageWidth = (int) Math.round(pageFormat.getImageableWidth());
	  int pageHeight = (int) Math.round(pageFormat.getImageableHeight())
	    - (headerHeight + footerHeight);

	  int rowsheight = getUnZoomedFontMetrics(g2).getHeight() + 5;

	  // How much rows can be painted?
	  int rowsPerPage = Math.round((pageHeight) / rowsheight);

	  // how many pages i need? at now:
	  int fontMetric = 0;
	  
	  // Each page holds rowsPerPage - 1 data rows, the header takes one slot; the page count in
	  // rows is rounded up, at least 1: 40 rows at 20 per page gives 3. Reads table[0], so at least
	  // one column is required. If the text height leaves rowsPerPage at 1 or less, this divides
	  // by zero.
	  neededPagesInLength = ((table[0].size() - 1) / (rowsPerPage - 1)) + 1;

	  // need to calculate the colums
	  neededPagesInWidth = 1;
	  for (int i = 0; i < table.length; i++) {

	   int me = getColumWight(table[i], g2, i);
	   // Width pages are counted the way fillPage places the columns: a column that does not fit
	   // starts the next page, a column wider than the page stands alone on one. The first column
	   // of each width page is kept, so that any page can be painted without its predecessors.
	   if (fontMetric > 0 && (fontMetric + 15 + me) >= pageWidth) {
	    neededPagesInWidth++;
	    fontMetric = 0;
	    pageTailor.put(new Integer(neededPagesInWidth - 1), new Integer(i));
	   }
	   fontMetric = fontMetric + 10 + me;
	  }

	  return (neededPagesInLength * neededPagesInWidth);
	 }

	 /**
	  * Hilfsmethode um auf die richtige Seite zu springen
	  * @param pageIndex
	  * @return Index des Zeilenblocks für die Seite
	  */
	 private int pageIndexTeiler(int pageIndex) {
	  int result = 0;
	  int pageBorder = neededPagesInWidth;

	  // Maps a 1-based page number to its row block. Every neededPagesInWidth pages the block
	  // advances. With 3 width pages, pages 1-3 give 0, 4-6 give 1.
	  for (int i = 1; i < pageIndex + 1; i++) {
	   if (i > 1 && (i - 1) % pageBorder == 0) {
	    pageBorder = pageBorder + neededPagesInWidth;
	    result++;
	   }
	  }
	  return (result);
	 }

	 /**
	  * Methode zum befüllen der LEIINWAND ähem Seite
	  * @param g2
	  * @param pageFormat
	  * @param headerHeight
	  * @param footerHeight
	  */
	 private void fillPage(Graphics2D g2, PageFormat pageFormat,
	   int headerHeight, int footerHeight) {

	  long pageStart = Math.round(pageFormat.getImageableY()) + headerHeight;
	  int pageLeft = (int) Math.round(pageFormat.getImageableX()) + 10;

	  int pageWidth = (int) Math.round(pageFormat.getImageableWidth());
	  int pageHeight = (int) Math.round(pageFormat.getImageableHeight())
	    - (headerHeight + footerHeight);

	  int rowsheight = g2.getFontMetrics().getHeight() + 5;
	  int rowstart = Math.round(pageStart + rowsheight);

	  // How much rows can be painted?
	  int rowsPerPage = Math.round((pageHeight) / rowsheight);
	  // suche die richtige indexPage zum Colum
	  int fontMetric = 0;

	  int[] erg = new int[2];

	  // suche nach seitenspeicher
	  if (indexForPage == 0 && pageTailor.isEmpty()) {
	   pageTailor.put(new Integer(0), new Integer(0));
	   erg[0] = 0;
	   erg[1] = indexForPage + 1;

	  } else {
	   Integer index = pageTailor.get(new Integer(indexForPage % neededPagesInWidth));
	   if (index != null) {
	    erg[0] = index.intValue();
	    erg[1] = indexForPage + 1;

	   } else {

	    erg[0] = 0;
	    erg[1] = indexForPage + 1;

	   }
	  }

	  int startColum = erg[0];
	  int tempIndex = pageIndexTeiler(erg[1]);

	  for (int j = startColum; j < table.length; j++) {

	   Vector<?> vec = table[j];
	   int me = getColumWight(vec, g2, j);

	   // A column is drawn if it still fits, or if it is the first of the page (a column wider
	   // than the page runs over its edge). The first one that does not fit starts the next width
	   // page, which countPages has already kept in pageTailor.
	   if ((fontMetric + 15 + me) < (pageWidth) || j == startColum) {
	    int res = drawRow(vec, g2, (fontMetric + pageLeft), rowsPerPage,
	      rowsheight, rowstart, tempIndex, j, me);

	    if (j == startColum) {
	     // Zeichne Zeilenrahmen
	     g2.drawLine(pageLeft - 5, rowstart - rowsheight + 5, pageLeft - 5,
	       rowstart + (rowsheight * res) + 5);
	    }
	    // Right border of the column. Its x uses a 10 px step per column while the fit test above
	    // budgets 15, so the test is stricter than what is actually drawn.
	    g2.drawLine(((fontMetric + pageLeft + me + 5)), rowstart,
	      ((fontMetric + pageLeft + me + 5)), rowstart + (rowsheight * res)
	        + 5);
	    fontMetric = fontMetric + 10 + me;

	   } else {
	    break;
	   }
	  }
	 }

	 public void setStartPage(int startPage) {
	  this.startPage = startPage;
	 }

	 @Override
	 public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	   throws PrinterException {
	  
	   // Shifts printer page numbers so that page startPage is the first page of this table.
	   pageIndex = pageIndex - startPage;
	   
	   indexForPage = pageIndex;
	   int headerHeight = paintHeader(graphics, pageFormat);
	   int footerHeight = paintFooter(graphics, pageFormat);
	   Graphics2D g2 = (Graphics2D) graphics;
	   // Continues in the 10 pt footer font left set by paintFooter, which all row measuring and
	   // drawing uses.
	   g2.setFont(fnt);

	   // Seitenanzahl ermitteln
	   summOfPages = countPages(g2, pageFormat, headerHeight, footerHeight);
	   if (pageIndex < summOfPages) {
	    fillPage(g2, pageFormat, headerHeight, footerHeight);
	    return Printable.PAGE_EXISTS;
	   }

	  return Printable.NO_SUCH_PAGE;
	 }

	 /**
	  * get the count of pages printed
	  * 
	  * @param pageFormat
	  * @return number of pages
	  */
	 public int getPageCount(PageFormat pageFormat) {
	  // Lays out on an offscreen image only to find the page total, without printing anything.
	  BufferedImage image = new BufferedImage((int) pageFormat.getWidth(),(int) pageFormat.getHeight(), BufferedImage.TYPE_INT_ARGB);

	  Graphics graphics = image.getGraphics();

	  int headerHeight = paintHeader(graphics, pageFormat);
	  int footerHeight = paintFooter(graphics, pageFormat);
	  Graphics2D g2 = (Graphics2D) graphics;
	  summOfPages = countPages(g2, pageFormat, headerHeight, footerHeight);
	  return summOfPages;

	 }

	 public int getIndexForPage() {
	  return indexForPage;
	 }

	 // not zoomed fontmetrics:
	 public FontMetrics getUnZoomedFontMetrics(Graphics2D g2) {
	  // Measures on a blank image with identity scale, so widths match countPages whatever zoom
	  // the preview Graphics carries.
	  BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
	  Graphics2D clone = image.createGraphics();

	  AffineTransform trans = g2.getTransform();
	  trans.setToScale(1.0, 1.0);

	  clone.setTransform(trans);

	  clone.setFont(g2.getFont());

	  FontMetrics fm = clone.getFontMetrics(clone.getFont());
	  return fm;
	 }

	 /**
	  * beim start der drucklogic die Klasse wieder neu initialisieren
	  * 
	  * @param pageFormat
	  */
	 public void initPrintable(PageFormat pageFormat) {

	  // Resets all paging state, including pageTailor and startPage, and then recounts the pages.
	  summOfPages = 0;
	  neededPagesInLength = 0;
	  neededPagesInWidth = 0;
	  if (pageTailor != null) {
	   pageTailor.clear();
	  }
	  pageTailor = new HashMap<Integer, Integer>();
	  startPage = 0;
	  
	  getPageCount(pageFormat);
	 }
}
