/*
 * Presents a TabelPrintable as a Pageable that uses one PageFormat for every page. The page count
 * and the printable for each page are asked from the TabelPrintable. The constructor only stores
 * the format; initPageable also passes a new format to the printable so that both agree.
 */
package de.tortalin.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Stellt ein TabelPrintable als Pageable bereit<br>
 */
public class PrintableWrapper implements Pageable {

  private TabelPrintable printable = null;
  private PageFormat format;

  public PrintableWrapper(TabelPrintable printable, PageFormat format) {
    super();
    this.printable = printable;
    this.format = format;
  }

  /**
   * Recomputed from the current format on every call, not cached.
   */
  public int getNumberOfPages() {
    return this.printable.getPageCount(this.format);
  }

  /**
   * Every index gets the same format.
   */
  public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
    return format;
  }

  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
    return this.printable.getPrintable(pageIndex);
  }

  
  /**
   * Initialisiert das Printable mit dem Seitenformat
   * @param pageFormat
   */
  public void initPageable(PageFormat pageFormat){
    this.format = pageFormat;
    if(printable != null){
      this.printable.initPrintable(pageFormat);
    }
  }
}
