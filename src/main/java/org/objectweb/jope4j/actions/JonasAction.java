package org.objectweb.jope4j.actions;

import org.objectweb.jope4j.util.DialogError;
import org.objectweb.jope4j.util.JOnASLauncher;
import org.objectweb.jope4j.util.ProjectConfig;

/**
 * An action starting or stopping a JOnAS server
 */
public class JonasAction extends JCommonAction {

    /**
     * Server Name
     */
    private String serverName = null;

    /**
     * Start
     */
    private boolean startMode = true;

    /**
     * Construct an action starting or stopping a JOnAS server
     *
     * @param projectConfig The project configuration
     * @param label The text of the action
     * @param serverName The name of the JOnAS server
     * @param startMode if true start the JOnAS else shutdown the JOnAS instance
     */
    public JonasAction(ProjectConfig projectConfig, String label, String serverName, boolean startMode) {
        super(projectConfig, label);
        this.serverName = serverName;
        this.startMode = startMode;
    }

    /**
     * Launch JOnAS
     */
    public void run() {
        try {
            new JOnASLauncher(getProjectConfig(), serverName, startMode).start();
        } catch (Exception e) {
            DialogError.open(e.getMessage());
        }
    }
}
