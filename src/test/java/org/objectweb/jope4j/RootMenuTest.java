/*
 * Checks that the JOnAS root menu runs Ant targets with the project's settings. It also checks
 * that a missing JONAS_ROOT, JONAS_BASE or CATALINA_HOME is reported in a JOPE4J error dialog, and
 * that no launch configuration is created in those cases.
 */
package org.objectweb.jope4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.objectweb.jope4j.Workbench.choose;
import static org.objectweb.jope4j.Workbench.configuration;
import static org.objectweb.jope4j.Workbench.dialog;
import static org.objectweb.jope4j.Workbench.jonasProject;
import static org.objectweb.jope4j.Workbench.project;
import static org.objectweb.jope4j.Workbench.select;
import static org.objectweb.jope4j.Workbench.stub;
import static org.objectweb.jope4j.Workbench.waitFor;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.Test;

/** The Ant targets of JONAS_ROOT, and the settings the root menu can't do without */
public class RootMenuTest {

    @Test
    public void antTargetOfJOnASRoot() throws Exception {
        select(jonasProject("root"));
        choose("JOnAS root", "All targets", "install");
        File installed = new File(stub("jonas-base"), "work/install.txt");
        waitFor(installed::exists, "Ant to run the target install");
        // install.txt records the values the target received, one key=value line each, in the
        // order root, base, catalina home.
        assertEquals("jonas.root=" + stub("jonas-root") + "\njonas.base=" + stub("jonas-base") + "\ncatalina.home="
                + stub("catalina") + "\n", Files.readString(installed.toPath()));
    }

    @Test
    public void missingSettingsAreReported() throws Exception {
        // A Start jonas configuration left over from an earlier test would make the assertNull
        // below fail, so it is deleted first.
        if (configuration("Start jonas") != null) {
            configuration("Start jonas").delete();
        }
        select(project("unset", null, stub("jonas-base"), null));
        // dialog closes the error box while choose is still inside it and returns the box's label
        // text.
        assertEquals("Exception : Property JONAS_ROOT or JONAS_BASE is not set in property page",
                dialog(() -> choose("JOnAS root", "Start JOnAS")));
        assertNull(configuration("Start jonas"));

        select(project("nobase", stub("jonas-root"), null, null));
        assertEquals("Exception : Property JONAS_ROOT or JONAS_BASE is not set in property page",
                dialog(() -> choose("JOnAS root", "Ant install")));
        // The Ant launch is checked under the configuration name that joins the project name and
        // _AntLauncher.
        assertNull(configuration("nobase_AntLauncher"));

        select(jonasProject("nocatalina"));
        // Removing CATALINA_HOME after jonasProject set it leaves root and base set, so only the
        // missing classpath variable is reported.
        JavaCore.removeClasspathVariable("CATALINA_HOME", null);
        assertEquals("Exception : CATALINA_HOME or JETTY_HOME must be set as classpath variables",
                dialog(() -> choose("JOnAS root", "Ant install")));
        assertNull(configuration("nocatalina_AntLauncher"));
    }
}
