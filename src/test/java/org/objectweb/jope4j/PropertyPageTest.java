/*
 * Opens the JOnAS property page of a project in a non-blocking dialog, sets its fields through the
 * SWT widgets and presses its buttons, then reads the stored values back through a ProjectConfig.
 * The page's inputs are found by position: four text fields for the root, base, test and JVM
 * arguments, then one check box. The check box decides which of two classpath variables
 * getCatalinaHome returns.
 */
package org.objectweb.jope4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.jope4j.Workbench.project;
import static org.objectweb.jope4j.Workbench.pump;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;
import org.objectweb.jope4j.properties.JPropertyPage;
import org.objectweb.jope4j.util.ProjectConfig;

/** Project > Properties > JOnAS stores what ProjectConfig reads */
public class PropertyPageTest {

    @Test
    public void pageStoresTheSettingsAndRestoresDefaults() throws Exception {
        IProject project = project("page", null, null, null);
        // Two different classpath variables, so the result of getCatalinaHome shows the check
        // box's effect: /tomcat55 while it is set, /tomcat50 after it is cleared.
        JavaCore.setClasspathVariable("CATALINA_HOME", new Path("/tomcat50"), null);
        JavaCore.setClasspathVariable("CATALINA55_HOME", new Path("/tomcat55"), null);

        PreferenceDialog dialog = open(project);
        List<Control> fields = controls(dialog.getShell(), new ArrayList<>());
        // A fresh project shows the default JVM arguments before anything has been stored.
        assertEquals(JPropertyPage.JONAS_VMARGS_DEFAULT, ((Text) fields.get(3)).getText());
        String[] values = { "/jonas/root", "/jonas/base", "/jonas/test", "-Dvm=args" };
        for (int i = 0; i < values.length; i++) {
            ((Text) fields.get(i)).setText(values[i]);
        }
        ((Button) fields.get(4)).setSelection(true);
        // Apply and Close stores the values; press pumps events afterwards so the dialog acts on
        // the press before the config is read.
        press(dialog.getShell(), "Apply and Close");

        ProjectConfig config = new ProjectConfig(project);
        assertEquals("/jonas/root", config.getJOnASRoot());
        assertEquals("/jonas/base", config.getJOnASBase());
        assertEquals("/jonas/test", config.getJOnASTest());
        assertEquals("-Dvm=args", config.getJOnASJvmArgs());
        assertEquals("/tomcat55", config.getCatalinaHome());

        dialog = open(project);
        fields = controls(dialog.getShell(), new ArrayList<>());
        // Reopening shows the stored root, so the page reads back what it wrote.
        assertEquals("/jonas/root", ((Text) fields.get(0)).getText());
        ((Button) fields.get(4)).setSelection(false);
        // Restore Defaults empties the text fields but puts the default JVM arguments back.
        press(dialog.getShell(), "Restore Defaults");
        assertEquals("", ((Text) fields.get(0)).getText());
        assertEquals(JPropertyPage.JONAS_VMARGS_DEFAULT, ((Text) fields.get(3)).getText());
        press(dialog.getShell(), "Apply and Close");
        // The config created before the second dialog also gives the new values.
        assertEquals("", config.getJOnASRoot());
        assertEquals("/tomcat50", config.getCatalinaHome());
    }

    private static PreferenceDialog open(IProject project) {
        PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), project,
                "org.objectweb.jope4j.properties.JPropertyPage", null, null);
        // Without setBlockOnOpen(false), open would run its own event loop until the dialog
        // closed, and the test would never get past it.
        dialog.setBlockOnOpen(false);
        dialog.open();
        // Dispatching events here lets the dialog lay out the page before its controls are
        // searched.
        pump();
        return dialog;
    }

    /** the text fields and the check box of the JOnAS page, in order */
    private static List<Control> controls(Composite parent, List<Control> found) {
        for (Control child : parent.getChildren()) {
            // Search-styled text fields are skipped and only check-style buttons are taken, so the
            // list holds just the page's own inputs; invisible controls are left out.
            if (child.isVisible() && ((child instanceof Text && (child.getStyle() & SWT.SEARCH) == 0)
                    || (child instanceof Button && (child.getStyle() & SWT.CHECK) != 0))) {
                found.add(child);
            } else if (child instanceof Composite) {
                // Depth-first recursion keeps the controls in the order of the widget tree, which
                // is what the indexes 0 to 4 rely on.
                controls((Composite) child, found);
            }
        }
        return found;
    }

    private static void press(Composite parent, String label) {
        for (Control child : parent.getChildren()) {
            // Ampersands are stripped, so a label that carries a mnemonic marker still matches.
            if (child instanceof Button && ((Button) child).getText().replace("&", "").equals(label)) {
                // Sending Selection runs the button's listeners as a click would, with no real
                // mouse event.
                child.notifyListeners(SWT.Selection, new Event());
            } else if (child instanceof Composite) {
                press((Composite) child, label);
            }
        }
        // Events are dispatched at every level of the recursion, so work queued by the press runs
        // before the caller continues.
        pump();
    }
}
