/*
 * Checks the items of the JOnAS root, Sandbox and Tests pull-downs and that they follow the
 * Project Explorer selection. Each menu starts with a disabled header naming the path or project
 * it works on, followed by a separator shown as an empty label.
 */
package org.objectweb.jope4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.jope4j.Workbench.file;
import static org.objectweb.jope4j.Workbench.open;
import static org.objectweb.jope4j.Workbench.project;
import static org.objectweb.jope4j.Workbench.select;
import static org.objectweb.jope4j.Workbench.stub;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

/** The three JOnAS menus of the menu bar, on the project selected in the Project Explorer */
public class MenusTest {

    @Test
    public void menusShowTheSelectedProject() throws Exception {
        // JONAS_TEST points to a path that doesn't exist, so the Tests menu shows only its header
        // and separator, with no suite sub-menus.
        select(project("menus", stub("jonas-root"), stub("jonas-base"), "/nowhere/jonas-test"));

        assertEquals(Arrays.asList(stub("jonas-root") + " (disabled)", "", "Start JOnAS", "Stop JOnAS", "",
                "Ant install", "All targets"), open("JOnAS root"));
        assertEquals(Arrays.asList("menus (disabled)", "", "Create JOnAS", "", "Ant clean, install", "Ant inst"),
                open("Sandbox"));
        assertEquals(Arrays.asList("/nowhere/jonas-test (disabled)", ""), open("Tests"));
    }

    @Test
    public void menusFollowTheSelection() throws Exception {
        select(project("first", null, null, null));
        assertEquals("first (disabled)", open("Sandbox").get(0));
        IProject second = project("second", null, null, null);
        // Selecting a file instead of the project still switches the menus, to the file's project.
        select(file(second, "notes.txt", ""));
        assertEquals("second (disabled)", open("Sandbox").get(0));
        // second has no JONAS_ROOT, so the root header has an empty label.
        assertEquals(" (disabled)", open("JOnAS root").get(0));
    }
}
