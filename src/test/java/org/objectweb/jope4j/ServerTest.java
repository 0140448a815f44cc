/*
 * Takes one JOnAS server through three tests that must run in order: start it, deploy and undeploy
 * a jar on it, stop it. Every test works on the jonasProject named server. Each check reads either
 * a launch configuration's attributes or a process's console text, through Workbench.output, which
 * waits until the expected text appears. Deploy and stop rely on the Start jonas launch from the
 * first test still running, which the order annotations guarantee.
 */
package org.objectweb.jope4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.objectweb.jope4j.Workbench.choose;
import static org.objectweb.jope4j.Workbench.click;
import static org.objectweb.jope4j.Workbench.configuration;
import static org.objectweb.jope4j.Workbench.file;
import static org.objectweb.jope4j.Workbench.inMenu;
import static org.objectweb.jope4j.Workbench.jonasProject;
import static org.objectweb.jope4j.Workbench.output;
import static org.objectweb.jope4j.Workbench.select;
import static org.objectweb.jope4j.Workbench.set;
import static org.objectweb.jope4j.Workbench.stub;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Start JOnAS, deploy and undeploy a file on it, stop it: the stand-in server answers */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ServerTest {

    @Test
    @Order(1)
    public void startJOnAS() throws Exception {
        IProject project = jonasProject("server");
        set(project, "JONAS_VM_ARGS", "-Dfrom.property.page=yes");
        select(project);
        choose("JOnAS root", "Start JOnAS");

        // output waits until "JVM args" appears and returns the whole console text; the assertions
        // below then search it.
        String output = output("Start jonas", "JVM args");
        assertTrue(output.contains("JOnAS server 'jonas' started, install.root=" + stub("jonas-root") + ", jonas.base="
                + stub("jonas-base")), output);
        assertTrue(output.contains("-Dfrom.property.page=yes"), output);
        ILaunchConfiguration configuration = configuration("Start jonas");
        assertEquals("org.objectweb.jonas.server.Bootstrap",
                configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, ""));
        assertEquals("org.objectweb.jonas.server.Server",
                configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, ""));
        // The VM arguments must end with the server name property followed by the project's own
        // arguments, in that order.
        assertTrue(configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, "")
                .endsWith(" -Djonas.name=\"jonas\" -Dfrom.property.page=yes"));
    }

    @Test
    @Order(2)
    public void deployAndUndeploy() throws Exception {
        // An empty jar is enough: the deploy command gets only the file name, as the program
        // arguments below show.
        IFile jar = file(jonasProject("server"), "X.jar", "");
        select(jar);
        deployment("Deploy on JOnAS");
        // The deploy launch is named after the selected file, and its console reports the server
        // it deployed to.
        assertTrue(output("deploy X.jar", "X.jar deployed").contains("X.jar deployed on JOnAS server 'jonas'"));
        assertEquals("org.objectweb.jonas.adm.JonasAdmin -a X.jar", configuration("deploy X.jar")
                .getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, ""));
        deployment("Undeploy from JOnAS");
        output("undeploy X.jar", "X.jar undeployed from JOnAS server 'jonas'");
        // The console of the server started in the first test also reports the undeploy.
        output("Start jonas", "X.jar undeployed");
    }

    /** chooses the item in the context menu of the Project Explorer */
    private static void deployment(String label) {
        // The Project Explorer's selection provider is cast to its Viewer to reach the control
        // that carries the context menu.
        Viewer explorer = (Viewer) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .findView(IPageLayout.ID_PROJECT_EXPLORER).getSite().getSelectionProvider();
        // inMenu sends Show to the context menu so it fills for the current selection, then clicks
        // the item.
        inMenu(explorer.getControl().getMenu(), click(label));
    }

    @Test
    @Order(3)
    public void stopJOnAS() throws Exception {
        select(jonasProject("server"));
        choose("JOnAS root", "Stop JOnAS");
        assertEquals("org.objectweb.jonas.adm.JonasAdmin -s", configuration("Stop jonas")
                .getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, ""));
        output("Stop jonas", "JOnAS server 'jonas' stopped");
        // The server's own console printing the stop line shows the stop reached the server
        // started in the first test.
        output("Start jonas", "JOnAS server 'jonas' stopped");
    }
}
