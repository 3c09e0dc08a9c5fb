package de.tortalin.print;

/**
 * Metadata written into the PDF document info; every field starts as an empty string, not null.
 */
public class PDFInfoSettings {
	private String pdfAnwendungsName, pdfVerfasser, pdfTitel, pdfKeywords,
			pdfThema;

	/**
	 * Empty defaults mean createPDF always passes strings to the document metadata calls even if
	 * no setter was used.
	 */
	public PDFInfoSettings() {
		this.pdfVerfasser = "";
		this.pdfAnwendungsName = "";
		this.pdfTitel = "";
		this.pdfKeywords = "";
		this.pdfThema = "";
	}

	/**
	 * @return the pdfAnwendungsName
	 */
	public String getPdfAnwendungsName() {
		return pdfAnwendungsName;
	}

	/**
	 * @param pdfAnwendungsName
	 *            the pdfAnwendungsName to set
	 */
	public void setPdfAnwendungsName(String pdfAnwendungsName) {
		this.pdfAnwendungsName = pdfAnwendungsName;
	}

	/**
	 * @return the pdfVerfasser
	 */
	public String getPdfVerfasser() {
		return pdfVerfasser;
	}

	/**
	 * @param pdfVerfasser
	 *            the pdfVerfasser to set
	 */
	public void setPdfVerfasser(String pdfVerfasser) {
		this.pdfVerfasser = pdfVerfasser;
	}

	/**
	 * @return the pdfTitel
	 */
	public String getPdfTitel() {
		return pdfTitel;
	}

	/**
	 * @param pdfTitel
	 *            the pdfTitel to set
	 */
	public void setPdfTitel(String pdfTitel) {
		this.pdfTitel = pdfTitel;
	}

	/**
	 * @return the pdfKeywords
	 */
	public String getPdfKeywords() {
		return pdfKeywords;
	}

	/**
	 * @param pdfKeywords
	 *            the pdfKeywords to set
	 */
	public void setPdfKeywords(String pdfKeywords) {
		this.pdfKeywords = pdfKeywords;
	}

	/**
	 * @return the pdfThema
	 */
	public String getPdfThema() {
		return pdfThema;
	}

	/**
	 * @param pdfThema
	 *            the pdfThema to set
	 */
	public void setPdfThema(String pdfThema) {
		this.pdfThema = pdfThema;
	}
}
