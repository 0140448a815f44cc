/*
 * Builds and runs an Ant launch of one build script for one project through the Eclipse debug
 * framework. The constructor stores the project settings, script path and default targets, and
 * start() with no argument runs those stored targets. start(String) checks the JOnAS settings and
 * deletes an older saved Ant configuration with the same name. It then fills Ant properties from
 * the project settings, saves a new configuration and launches it in run mode. A missing setting
 * opens an error dialog and returns without launching.
 */
package org.objectweb.jope4j.util;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;

/**
 * Launch Ant
 * 
 */
public class AntLauncher {

    /**
     * Specified ant script
     */
    private String xmlPath = null;

    /**
     * Specified project
     */
    private ProjectConfig projectConfig = null;

    /**
     * Specified targets
     */
    private String targets = null;

    /**
     * Construct an AntLauncher with a project and an Ant script
     * 
     * @param projectConfig The project
     * @param xmlPath The Ant script
     * @param targets The targets to run
     */
    public AntLauncher(ProjectConfig projectConfig, String xmlPath, String targets) {
        this.xmlPath = xmlPath;
        this.projectConfig = projectConfig;
        this.targets = targets;
    }

    /**
     * Launch Ant
     * 
     * @throws Exception if error
     */
    public void start() throws Exception {
        start(targets);
    }

    /**
     * Launch Ant
     * 
     * @param targets The targets to run
     * @throws Exception if error
     */
    public void start(String targets) throws Exception {
        // Each getter may already have shown its own dialog and returned null on a read error, so
        // this second dialog can follow it.
        if ((projectConfig.getJOnASRoot() == null) || (projectConfig.getJOnASBase() == null)) {
            DialogError
                    .open("Property JONAS_ROOT or JONAS_BASE is not set in property page");
            return;
        }
        String projectName = projectConfig.getName();
        String configName = projectName + "_AntLauncher";
        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType type = manager
                .getLaunchConfigurationType("org.eclipse.ant.AntLaunchConfigurationType");
        ILaunchConfiguration[] configurations = manager.getLaunchConfigurations(type);

        // The name is fixed per project, e.g. project "shop" gives "shop_AntLauncher", so a new
        // one replaces the old. Only the first match is deleted before the loop stops.
        for (int i = 0; i < configurations.length; i++) {
            ILaunchConfiguration configuration = configurations[i];
            if (configuration.getName().equals(configName)) {
                configuration.delete();
                break;
            }
        }

        Map antProperties = new Hashtable();
        antProperties.put("jonas.root", projectConfig.getJOnASRoot());
        antProperties.put("jonas.base", projectConfig.getJOnASBase());
        String catalinaHome = projectConfig.getCatalinaHome();
        String jettyHome = projectConfig.getJettyHome();
        // This check runs after the deletion above, so returning here leaves the project with no
        // saved Ant configuration.
        if ((catalinaHome == null) && (jettyHome == null)) {
            DialogError
                    .open("CATALINA_HOME or JETTY_HOME must be set as classpath variables");
            return;
        }
        // Either or both homes may be passed, and Ant receives only the keys that are set.
        if (catalinaHome != null) {
            antProperties.put("catalina.home", catalinaHome);
        }
        if (jettyHome != null) {
            antProperties.put("jetty.home", jettyHome);
        }

        // A null container stores the configuration in workspace metadata rather than in a project
        // file.
        ILaunchConfigurationWorkingCopy workingCopy = type.newInstance(null,
                configName);
        workingCopy.setAttribute(
                "org.eclipse.ui.externaltools.ATTR_ANT_PROPERTIES",
                antProperties);
        workingCopy.setAttribute("org.eclipse.ui.externaltools.ATTR_LOCATION",
                xmlPath);
        // This is the method argument, which can differ from the targets given to the constructor.
        workingCopy.setAttribute(
                "org.eclipse.ui.externaltools.ATTR_ANT_TARGETS", targets);
        ILaunchConfiguration configuration = workingCopy.doSave();

        DebugUITools.launch(configuration, "run");
    }

}
