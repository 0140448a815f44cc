package org.objectweb.jope4j.util;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;

/**
 * Launch an JOnAS Bootstrap Thread
 * 
 */
public class JOnASLauncher extends BootstrapLauncher {

    /**
     * Server Name
     */
    private String serverName = null;

    /**
     * Start
     */
    private boolean startMode = true;

    /**
     * Construct a JOnASLauncher specified by project, server name, start mode
     * 
     * @param projectConfig The JOnAS project
     * @param serverName The specified name of JOnAS server, if null then use "jonas"
     * @param startMode if true start the JOnAS else shutdown the JOnAS instance
     */
    public JOnASLauncher(ProjectConfig projectConfig, String serverName,
            boolean startMode) {
        super(projectConfig);
        this.serverName = serverName;
        this.startMode = startMode;
    }

    /**
     * Launch a JOnAS Thread with specified name in current project
     * 
     * @throws Exception if error
     */
    public void start() throws Exception {
        start(serverName, startMode);
    }

    /**
     * Launch a JOnAS Thread with specified name in current project
     * 
     * @param serverName Specified name
     * @param startMode if true start the JOnAS else shutdown the JOnAS instance
     * @throws Exception if error
     */
    public void start(String serverName, boolean startMode) throws Exception {
        String launchName = null;
        String launchClass = null;
        if (startMode) {
            launchName = new StringBuffer().append("Start ")
                    .append(serverName).toString();
            launchClass = "org.objectweb.jonas.server.Server";
        } else {
            launchName = new StringBuffer().append("Stop ").append(serverName)
                    .toString();
            launchClass = "org.objectweb.jonas.adm.JonasAdmin -s";
        }

        String vmArgs = "";
        if (serverName != null) {
            vmArgs = new StringBuffer().append("-Djonas.name=\"")
                    .append(serverName).append("\" ").toString();
        } else {
            vmArgs = "-Djonas.name=\"jonas\" ";
        }

        vmArgs += CurrentProject.getProjectConfig().getJOnASJvmArgs();

        ILaunchConfiguration config = getConfiguration(launchName, vmArgs,
                launchClass);
        if (config != null) {
            DebugUITools.launch(config, "run");
        }
    }

}
