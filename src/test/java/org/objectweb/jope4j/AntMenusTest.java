/*
 * Drives the Sandbox and Tests pull-downs of the JOnAS menu through Workbench, checking both the
 * labels they list and that choosing an item runs Ant. In the sandbox build.xml each target
 * appends its own name and a space to log.txt, so the log text shows which targets ran and in what
 * order. Each test selects a project first, so that the menus work on that project.
 */
package org.objectweb.jope4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.jope4j.Workbench.choose;
import static org.objectweb.jope4j.Workbench.file;
import static org.objectweb.jope4j.Workbench.jonasProject;
import static org.objectweb.jope4j.Workbench.open;
import static org.objectweb.jope4j.Workbench.select;
import static org.objectweb.jope4j.Workbench.stub;
import static org.objectweb.jope4j.Workbench.waitFor;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

/** The Ant menus of the Sandbox and Tests pull-downs */
public class AntMenusTest {

    /** a project whose own build.xml logs the targets it runs */
    private static IProject sandbox() throws Exception {
        // jonasProject sets JONAS_ROOT, JONAS_BASE, JONAS_TEST and CATALINA_HOME, so the menus
        // have a complete configuration.
        IProject project = jonasProject("sandbox");
        // The targets are declared in the order jonas, clean, install, inst, which is the order
        // the Create JOnAS sub-menu is expected to list.
        file(project, "build.xml", "<project name='sandbox'>"
                + "<target name='jonas'><echo file='log.txt' append='true' message='jonas '/></target>"
                + "<target name='clean'><echo file='log.txt' append='true' message='clean '/></target>"
                + "<target name='install'><echo file='log.txt' append='true' message='install '/></target>"
                + "<target name='inst'><echo file='log.txt' append='true' message='inst '/></target></project>");
        // Every echo appends, so the log is deleted first; otherwise text written by an earlier
        // test would already be in it.
        new File(project.getLocation().toFile(), "log.txt").delete();
        select(project);
        return project;
    }

    /**
     * Waits only until the log is at least as long as the expected text, then returns all of it,
     * so the caller's assertEquals catches extra or reordered targets; for "clean install " the
     * wait ends at 14 characters.
     */
    private static String log(IProject project, String expected) throws Exception {
        File log = new File(project.getLocation().toFile(), "log.txt");
        waitFor(() -> log.length() >= expected.length(), "Ant to log " + expected);
        return Files.readString(log.toPath());
    }

    @Test
    public void createJOnASListsAndRunsTheProjectTargets() throws Exception {
        IProject project = sandbox();
        assertEquals(Arrays.asList("jonas", "clean", "install", "inst"), open("Sandbox", "Create JOnAS"));
        choose("Sandbox", "Create JOnAS", "jonas");
        assertEquals("jonas ", log(project, "jonas "));

        // The nobuild project has no build.xml, so the same sub-menu must come out empty rather
        // than fail.
        select(jonasProject("nobuild"));
        assertEquals(Collections.emptyList(), open("Sandbox", "Create JOnAS"));
    }

    @Test
    public void antCleanInstallRunsBothInOrder() throws Exception {
        IProject project = sandbox();
        // One item runs two targets; the log shows they ran clean first, then install.
        choose("Sandbox", "Ant clean, install");
        assertEquals("clean install ", log(project, "clean install "));
    }

    @Test
    public void testsMenuHasOneMenuPerTestSuite() throws Exception {
        select(jonasProject("tests"));
        List<String> labels = open("Tests");
        // The first three items are fixed: the JONAS_TEST path as a disabled header, a separator
        // (empty label), then All tests.
        assertEquals(Arrays.asList(stub("jonas-test") + " (disabled)", "", "All tests"), labels.subList(0, 3));
        // The suite sub-menus after them are compared as a set, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("conformance", "examples", "ws", "jms")),
                new HashSet<>(labels.subList(3, labels.size())));
        assertEquals(Arrays.asList("clean", "install", "report"), open("Tests", "All tests"));
        assertEquals(Arrays.asList("clean", "install", "report"), open("Tests", "examples"));
        // The jms sub-menu lists different targets from the other suites, install and run.
        assertEquals(Arrays.asList("install", "run"), open("Tests", "jms"));

        // The run target of jms is expected to create run.done in the jms directory, so waiting
        // for that file shows Ant ran the target.
        File done = new File(stub("jonas-test"), "jms/run.done");
        choose("Tests", "jms", "run");
        waitFor(done::exists, "Ant to run the target run of jms");
    }
}
