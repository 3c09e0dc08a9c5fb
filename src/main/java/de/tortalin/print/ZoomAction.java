package de.tortalin.print;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for modifying the zoom of the preview
 */
class ZoomAction extends AbstractAction {
	

	/**reference to be painted preview
	 */
  protected Preview preview;
  
  /**
   * amount of scaling value for zooming 
   */
 protected double zoomStep;

  public ZoomAction(Preview preview, double zoomStep) {
    this.preview = preview;
    this.zoomStep = zoomStep;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // Changes the preview scale by zoomStep and then repaints so the new zoom shows at once.
    preview.changeZoom(zoomStep);
    preview.repaint();
  }
}
