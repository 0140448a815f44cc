package org.objectweb.jope4j.actions;

import org.eclipse.jface.action.Action;
import org.objectweb.jope4j.util.ProjectConfig;

/**
 * Base of the JOPE4J actions: an action on the configuration of a project
 */
public class JCommonAction extends Action {

    /**
     * The project configuration the action works on
     */
    private ProjectConfig projectConfig = null;

    /**
     * Construct an action on a project configuration
     *
     * @param projectConfig The project configuration
     * @param text The text of the action
     */
    public JCommonAction(ProjectConfig projectConfig, String text) {
        super(text);
        this.projectConfig = projectConfig;
    }

    /**
     * Gets ProjectConfig
     *
     * @return the project config
     */
    public ProjectConfig getProjectConfig() {
        return projectConfig;
    }
}
