/*
 * Keeps the file adapted from the first selected element and, when run, deploys or undeploys it on
 * JOnAS according to the action id. A selection must arrive before run does anything; run makes
 * the file's project current before starting the launcher, and any failure goes to an error
 * dialog.
 */
package org.objectweb.jope4j.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.objectweb.jope4j.util.CurrentProject;
import org.objectweb.jope4j.util.DeploymentLauncher;
import org.objectweb.jope4j.util.DialogError;

/**
 * Deploy or undeploy the selected file on JOnAS
 */
public class JDeploymentAction implements IObjectActionDelegate {

    /**
     * Id of the undeploy action, the other one deploys
     */
    public static final String UNDEPLOY_ID = "org.objectweb.jope4j.undeploy";

    /**
     * The selected file
     */
    private IFile file = null;

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    public void selectionChanged(IAction action, ISelection selection) {
        // Reset first so that a non-structured selection, or an element that adapts to no file,
        // leaves no earlier file behind and run does nothing.
        file = null;
        if (selection instanceof IStructuredSelection) {
            file = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IFile.class);
        }
    }

    /**
     * Launch the deployment of the selected file in its project
     */
    public void run(IAction action) {
        if (file == null) {
            return;
        }
        CurrentProject.setCurrent(file.getProject());
        // Any id other than UNDEPLOY_ID deploys.
        int mode = UNDEPLOY_ID.equals(action.getId()) ? DeploymentLauncher.UNDEPLOY : DeploymentLauncher.DEPLOY;
        try {
            new DeploymentLauncher(file.getLocation().toFile(), mode).start();
        } catch (Exception e) {
            DialogError.open(e.getMessage());
        }
    }
}
