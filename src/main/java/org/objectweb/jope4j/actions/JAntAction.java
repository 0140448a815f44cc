package org.objectweb.jope4j.actions;

import org.objectweb.jope4j.util.AntLauncher;
import org.objectweb.jope4j.util.DialogError;
import org.objectweb.jope4j.util.ProjectConfig;

/**
 * An action running targets of an Ant script
 */
public class JAntAction extends JCommonAction {

    /**
     * The Ant script
     */
    private String buildFile = null;

    /**
     * The targets to run, separated by commas
     */
    private String targets = null;

    /**
     * Construct an action running targets of an Ant script
     *
     * @param projectConfig The project configuration
     * @param label The text of the action
     * @param buildFile The Ant script
     * @param targets The targets to run
     */
    public JAntAction(ProjectConfig projectConfig, String label, String buildFile, String targets) {
        super(projectConfig, label);
        this.buildFile = buildFile;
        this.targets = targets;
    }

    /**
     * Launch Ant
     */
    public void run() {
        try {
            new AntLauncher(getProjectConfig(), buildFile, targets).start();
        } catch (Exception e) {
            DialogError.open(e.getMessage());
        }
    }
}
