package org.objectweb.jope4j.util;

import org.eclipse.core.resources.IProject;

/**
 * Current Project Configuration
 *
 */
public class CurrentProject {

    /**
     * The current project
     */
    private static IProject project = null;

    /**
     * Configuration of the current project
     */
    private static ProjectConfig projectConfig = null;

    /**
     * Flag if current changed
     */
    private static boolean changed = false;

    /**
     * The private constructor
     */
    private CurrentProject() {};

    /**
     * Get the current opened project
     * @return the current project
     */
    public static IProject getCurrent() {
        return project;
    }

    /**
     * Set the current project
     * @param prj the newly selected project
     */
    public static void setCurrent(IProject prj) {
        if (prj.equals(project)) {
            changed = false;
        } else {
            changed = true;
            projectConfig = new ProjectConfig(prj);
        }
        project = prj;
    }

    /**
     * Get current ProjectConfig
     * @return the ProjectConfig of current project
     */
    public static ProjectConfig getProjectConfig() {
        return projectConfig;
    }

    /**
     * Tells if the current projects has changed
     * @return true if current project has changed
     */
    public static boolean hasChanged() {
        return changed;
    }

    /**
     * Tells if newly selected project is different from the current
     * @param crtProject the newly selected project
     * @return true if:newly selected != current
     */
    public static boolean isDifferentOf(IProject crtProject) {
        return !getCurrent().equals(crtProject);
    }
}
