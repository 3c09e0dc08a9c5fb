/*
 * Writes a build file into a temporary folder, loads it into a new Ant project and runs its
 * version target. The target calls the task declared as programmversion, and the test checks the
 * value that task leaves in the property proVersion.
 */
package VelsaRio;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The version task in a build file run by Ant.
 */
public class AntTaskProgrammVersionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void buildFileGetsVersionProperty() throws Exception {
		File build = folder.newFile("build.xml");
		Files.writeString(build.toPath(), "<project default=\"version\">"
				+ "<taskdef name=\"programmversion\" classname=\"VelsaRio.AntTaskProgrammVersion\"/>"
				+ "<target name=\"version\"><programmversion/></target></project>");
		// init must come before configureProject so that core tasks such as taskdef are defined.
		Project project = new Project();
		project.init();
		ProjectHelper.configureProject(project, build);
		project.executeTarget("version");
		assertEquals("2.0.0.15", project.getProperty("proVersion"));
	}
}
