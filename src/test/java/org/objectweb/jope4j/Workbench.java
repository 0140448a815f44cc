/*
 * Helpers that let the tests use the workbench through its widgets, as a user would. Projects get
 * their settings as persistent properties with an empty qualifier. select works the Project
 * Explorer; inMenu, open and choose walk the JOnAS menu of the menu bar by sending Show, Selection
 * and Hide events; dialog, configuration and output read back what happened. waitFor pumps SWT
 * events between polls, so any code that waits must run on the display thread.
 */
package org.objectweb.jope4j;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * What the tests do in the workbench as its user does: select in the Project
 * Explorer, open the JOnAS menus of the menu bar, choose an item, wait.
 */
public final class Workbench {

    /** the stand-ins of stubs/, as the build lays them out */
    public static final File STUBS = new File(System.getProperty("jope4j.stubs"));

    private Workbench() {
    }

    /** an open project with the given JONAS_ROOT, JONAS_BASE and JONAS_TEST (null: unset) */
    public static IProject project(String name, String root, String base, String test) throws Exception {
        // getProject returns a handle whether or not the project exists, so the project is created
        // on first use and reused by later calls with the same name.
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        if (!project.exists()) {
            project.create(null);
        }
        // The project is opened even if it already existed, because persistent properties can only
        // be set on an open project.
        project.open(null);
        set(project, "JONAS_ROOT", root);
        set(project, "JONAS_BASE", base);
        set(project, "JONAS_TEST", test);
        return project;
    }

    /** a project on the stand-in JONAS_ROOT, JONAS_BASE and JONAS_TEST, with CATALINA_HOME set */
    public static IProject jonasProject(String name) throws Exception {
        // Classpath variables belong to the whole workspace, so CATALINA_HOME stays set for later
        // tests until one of them removes it.
        JavaCore.setClasspathVariable("CATALINA_HOME", new Path(stub("catalina")), null);
        return project(name, stub("jonas-root"), stub("jonas-base"), stub("jonas-test"));
    }

    public static IFile file(IProject project, String name, String text) throws Exception {
        IFile file = project.getFile(name);
        if (file.exists()) {
            // An existing file is deleted first because create refuses to overwrite it; the text
            // is stored as UTF-8.
            file.delete(true, null);
        }
        file.create(new ByteArrayInputStream(text.getBytes("UTF-8")), true, null);
        return file;
    }

    public static void set(IProject project, String key, String value) throws Exception {
        // A null value removes the property, which is how project leaves a setting unset.
        project.setPersistentProperty(new QualifiedName("", key), value);
    }

    public static String stub(String path) {
        // Paths are resolved under STUBS, which comes from the jope4j.stubs system property;
        // without that property the class fails to initialise.
        return new File(STUBS, path).getPath();
    }

    public static void select(IResource resource) throws Exception {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        ISetSelectionTarget explorer = (ISetSelectionTarget) page.showView(IPageLayout.ID_PROJECT_EXPLORER);
        // selectReveal is called again on each poll until the page selection equals the resource,
        // so the menus see it as selected before the caller goes on.
        waitFor(() -> {
            explorer.selectReveal(new StructuredSelection(resource));
            return new StructuredSelection(resource).equals(page.getSelection());
        }, "the Project Explorer to select " + resource);
    }

    /** opens JOnAS > path[0] > path[1] ... of the menu bar, gives what f makes of its items, closes it */
    public static <T> T inMenu(Function<MenuItem[], T> f, String... path) {
        // Events still queued from earlier steps are dispatched before the menu is opened.
        pump();
        Menu bar = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getMenuBar();
        return inMenu(find(bar.getItems(), "JOnAS").getMenu(), f, path);
    }

    /** shows the menu, then its sub-menus path[0] > path[1] ..., gives what f makes of the last one's items */
    public static <T> T inMenu(Menu menu, Function<MenuItem[], T> f, String... path) {
        List<Menu> shown = new ArrayList<>();
        // Runs path.length + 1 times: for the path Sandbox, Create JOnAS, the JOnAS menu, then
        // Sandbox, then Create JOnAS each get Show once.
        for (int i = 0; i <= path.length; i++) {
            // Show runs the menu's listeners, which is where JCommonPullDownMenu refills its
            // items, so items exist only after this event.
            menu.notifyListeners(SWT.Show, new Event());
            // Added at the front so that Hide goes to the innermost menu first.
            shown.add(0, menu);
            if (i < path.length) {
                menu = find(menu.getItems(), path[i]).getMenu();
            }
        }
        T result = f.apply(menu.getItems());
        for (Menu open : shown) {
            open.notifyListeners(SWT.Hide, new Event());
        }
        pump();
        return result;
    }

    /** chooses an item, as a click does */
    public static Function<MenuItem[], Object> click(String label) {
        return items -> {
            // The function returns null because a click has no result to pass back.
            find(items, label).notifyListeners(SWT.Selection, new Event());
            return null;
        };
    }

    /** chooses the item at the end of the path of JOnAS menus */
    public static void choose(String... path) {
        // The last element is the item to click and the others are the menu path: choose("JOnAS
        // root", "Start JOnAS") shows JOnAS, then JOnAS root, then clicks Start JOnAS.
        inMenu(click(path[path.length - 1]), Arrays.copyOf(path, path.length - 1));
    }

    /** the labels of a menu, "(disabled)" after those of disabled items */
    public static List<String> open(String... path) {
        return inMenu(items -> {
            List<String> labels = new ArrayList<>();
            for (MenuItem item : items) {
                // Ampersands are removed so mnemonic markers don't change labels; a separator
                // shows up as an empty string.
                labels.add(item.getText().replace("&", "") + (item.getEnabled() ? "" : " (disabled)"));
            }
            return labels;
        }, path);
    }

    public static MenuItem find(MenuItem[] items, String label) {
        for (MenuItem item : items) {
            // The first item with a matching label is taken; if none matches, the test fails with
            // an AssertionError.
            if (item.getText().replace("&", "").equals(label)) {
                return item;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** runs what opens JOPE4J error dialogs, closes each one and gives their text */
    public static String dialog(Runnable opener) {
        Display display = Display.getCurrent();
        StringBuilder text = new StringBuilder();
        boolean[] done = { false };
        // A UI timer checks every 500 ms for visible shells titled JOPE4J. It can fire while
        // opener is still blocked inside a nested event loop, such as a modal dialog's.
        display.timerExec(500, new Runnable() {
            public void run() {
                // Once opener has returned, the flag stops the timer from rescheduling itself.
                if (done[0]) {
                    return;
                }
                for (Shell shell : display.getShells()) {
                    if ("JOPE4J".equals(shell.getText()) && shell.isVisible()) {
                        texts(shell, text);
                        // Closing the shell ends that dialog, so opener can continue past it.
                        shell.close();
                    }
                }
                display.timerExec(500, this);
            }
        });
        opener.run();
        done[0] = true;
        // When several dialogs open, their texts are concatenated in the order they were closed.
        return text.toString();
    }

    private static void texts(Composite parent, StringBuilder text) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Label) {
                text.append(((Label) child).getText());
            } else if (child instanceof Composite) {
                texts((Composite) child, text);
            }
        }
    }

    /**
     * Returns null when no launch configuration has that name; if several share it, the first one
     * listed is returned.
     */
    public static ILaunchConfiguration configuration(String name) throws Exception {
        for (ILaunchConfiguration configuration : DebugPlugin.getDefault().getLaunchManager()
                .getLaunchConfigurations()) {
            if (configuration.getName().equals(name)) {
                return configuration;
            }
        }
        return null;
    }

    /** waits until a process of the launch named so prints the text, and gives its output */
    public static String output(String launchName, String expected) throws Exception {
        // An array holds the last text read, because the lambda can't assign to a local variable.
        String[] output = { "" };
        waitFor(() -> {
            for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
                if (launch.getLaunchConfiguration() != null
                        && launch.getLaunchConfiguration().getName().equals(launchName)) {
                    for (IProcess process : launch.getProcesses()) {
                        // Every process of every launch with that configuration name is checked,
                        // so it doesn't matter which one prints the text.
                        output[0] = console(process);
                        if (output[0].contains(expected)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }, "launch " + launchName + " to print " + expected);
        return output[0];
    }

    /** the text of the process's console */
    private static String console(IProcess process) {
        Object console = DebugUITools.getConsole(process);
        try {
            // The console's document is reached by reflection; any failure, such as a process that
            // has no console yet, gives an empty string and the wait polls again.
            Object document = console.getClass().getMethod("getDocument").invoke(console);
            return (String) document.getClass().getMethod("get").invoke(document);
        } catch (Exception e) {
            return "";
        }
    }

    public static void waitFor(BooleanSupplier condition, String what) throws Exception {
        // The deadline is 60 seconds away; the condition is tested before the time is, so a
        // condition that is true at the deadline still passes.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            // Pumping between polls lets the UI work the condition depends on make progress; the
            // 50 ms sleep keeps the loop from spinning.
            pump();
            Thread.sleep(50);
        }
    }

    public static void pump() {
        Display display = Display.getCurrent();
        // Display.getCurrent is null off the UI thread, so this assertion fails there.
        assertNotNull(display);
        // readAndDispatch returns false once the queue is empty, so the loop drains pending events
        // without waiting for new ones.
        while (display.readAndDispatch()) {
            // pump the events
        }
    }
}
