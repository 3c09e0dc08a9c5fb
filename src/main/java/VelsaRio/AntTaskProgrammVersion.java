/*
 * Ant task that prints the fixed version string to the console and stores it in the project
 * property "proVersion", so later build steps can refer to ${proVersion}.
 */
package VelsaRio;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Erzeugt einen property-Wert der Programmversion<br>
 */
public class AntTaskProgrammVersion extends Task {

  public static final String PROGRAMM_VERSION = "2.0.0.15";


  /*
   * (non-Javadoc)
   * 
   * @see org.apache.tools.ant.Task#execute()
   */
  @Override
  public void execute() throws BuildException {
    System.out.println("Programmversion: " + AntTaskProgrammVersion.PROGRAMM_VERSION);
    this.getProject().setProperty("proVersion", AntTaskProgrammVersion.PROGRAMM_VERSION);
  }

  public void setProperty(String property) {

  }

  /**
   * Always returns the version constant, whatever was passed to setProperty.
   */
  public String getProperty() {
    return AntTaskProgrammVersion.PROGRAMM_VERSION;
  }
}
