package de.tortalin.print;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Browse between pages
 */
class BrowseAction extends AbstractAction {
  /** Storage for the entire preview class */
  protected Preview preview;
  /** Storage for the page step */
  protected int pageStep;

  /**
   * Create a new browse action
   * 
   * @param preview
   *          the instance of the preview
   * @param pageStep
   *          how many pages should step
   */
  public BrowseAction(Preview preview, int pageStep) {
    // Save internal storage of preview
    this.preview = preview;
    // Save the pageStep
    this.pageStep = pageStep;
  }

  /*
   * (non-Javadoc)
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt
   * .event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // Inform preview to move current index
    preview.moveIndex(pageStep);
    // Repaint the preview
    preview.repaint();
  }
}
