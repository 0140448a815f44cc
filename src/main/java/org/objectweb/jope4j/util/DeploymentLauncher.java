package org.objectweb.jope4j.util;

import java.io.File;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;

/**
 * Launch Deployment Thread
 * 
 */
public class DeploymentLauncher extends BootstrapLauncher {

    /**
     * Flag for deploy
     */
    public static final int DEPLOY = 0;

    /**
     * Flag for undeploy
     */
    public static final int UNDEPLOY = 1;

    /**
     * The file to deploy/undeploy
     */
    private File file = null;

    /**
     * deploy/undeploy
     */
    private int mode;

    /**
     * Construct a DeploymentLauncher for a file
     * 
     * @param file The file to deploy/undeploy
     * @param mode DEPLOY or UNDEPLOY
     */
    public DeploymentLauncher(File file, int mode) {
        super(CurrentProject.getProjectConfig());
        this.file = file;
        this.mode = mode;
    }

    /**
     * Launch the deployment Thread
     * 
     * @throws Exception if error
     */
    public void start() throws Exception {
        String launchName = null;
        String launchClass = null;

        if (mode == DEPLOY) {
            launchName = new StringBuffer().append("deploy ").append(file.getName()).toString();
            launchClass = new StringBuffer().append("org.objectweb.jonas.adm.JonasAdmin -a ").append(file.getName()).toString();
        } else {
            launchName = new StringBuffer().append("undeploy ").append(file.getName()).toString();
            launchClass = new StringBuffer().append("org.objectweb.jonas.adm.JonasAdmin -r ").append(file.getName()).toString();
        }

        ILaunchConfiguration config = getConfiguration(launchName, "",
                launchClass);
        if (config != null) {
            DebugUITools.launch(config, "run");
        }
    }

}
