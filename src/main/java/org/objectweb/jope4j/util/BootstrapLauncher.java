/*
 * Builds and saves an Eclipse Java application launch configuration that starts the JOnAS
 * bootstrap main class, using a hand-built classpath and JVM system properties taken from a
 * ProjectConfig. A subclass gets the ProjectConfig through the constructor, calls getConfiguration
 * with a launch name, extra JVM arguments and program arguments, and implements start to run the
 * launch. getConfiguration first deletes any saved Java application configuration with the same
 * name. It then builds the classpath, a source locator for the current workspace project and the
 * VM argument string, and finally saves the working copy.
 */
package org.objectweb.jope4j.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * Abstract class to launch bootstrap Thread
 * 
 */
public abstract class BootstrapLauncher {

    /**
     * getConfiguration reads the JOnAS, Catalina and Jetty locations from this on every call, so
     * it must be non-null by then.
     */
    private ProjectConfig projectConfig = null;

    /**
     * The constructor of BootstrapLauncher
     * 
     * @param projectConfig project configuration
     */
    public BootstrapLauncher(ProjectConfig projectConfig) {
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

    /**
     * Create a new Launch Configuration
     * 
     * @param launchName name of the launch configuration
     * @param vmArguments additional JVM arguments
     * @param launchClass program arguments given to the bootstrap class
     * @return the saved launch configuration, or null if JONAS_ROOT or
     *         JONAS_BASE is not set
     * @throws CoreException if the configuration cannot be created
     */
    protected ILaunchConfiguration getConfiguration(String launchName,
            String vmArguments, String launchClass) throws CoreException {
        // Only root and base are checked below; a null Catalina or Jetty home is appended to the
        // VM arguments as the text null.
        String jonasRoot = projectConfig.getJOnASRoot();
        String jonasBase = projectConfig.getJOnASBase();
        String catalinaHome = projectConfig.getCatalinaHome();
        String jettyHome = projectConfig.getJettyHome();
        // Callers must handle the null return, which comes only after the error dialog and before
        // any launch configuration is touched.
        if ((jonasRoot == null) || (jonasBase == null)) {
            DialogError
                    .open("Property JONAS_ROOT or JONAS_BASE is not set in property page");
            return null;
        }

        // Fetches the standard Java application launch type, so both the lookup and the new
        // instance belong to that type only.
        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType type = manager
                .getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);

        ILaunchConfiguration[] configurations = manager
                .getLaunchConfigurations(type);

        // Deletes at most one configuration, the first with exactly this name, so the saved result
        // replaces it rather than sitting beside a duplicate.
        for (int i = 0; i < configurations.length; i++) {
            ILaunchConfiguration configuration = configurations[i];
            if (configuration.getName().equals(launchName)) {
                configuration.delete();
                break;
            }
        }

        // The null container keeps the configuration local to workspace metadata rather than in a
        // project file.
        ILaunchConfigurationWorkingCopy workingCopy = type.newInstance(null,
                launchName);

        // JRE
        IVMInstall vmInstall = JavaRuntime.getDefaultVMInstall();
        // The tools.jar path below is derived from this. For example, a JDK at /opt/jdk gives
        // /opt/jdk/lib/tools.jar.
        File jdkHome = vmInstall.getInstallLocation();

        // The default JRE container is marked as standard (bootstrap) classes, unlike the entries
        // after it, which are user classes.
        IPath systemLibsPath = new Path(JavaRuntime.JRE_CONTAINER);
        IRuntimeClasspathEntry systemLibsEntry = JavaRuntime
                .newRuntimeContainerClasspathEntry(systemLibsPath,
                        IRuntimeClasspathEntry.STANDARD_CLASSES);

        // jdkHome/lib/tools.jar
        IPath toolsPath = new Path(jdkHome.getAbsolutePath()).append("lib")
                .append("tools.jar");
        IRuntimeClasspathEntry toolsEntry = JavaRuntime
                .newArchiveRuntimeClasspathEntry(toolsPath);
        // Marking it USER_CLASSES places it on the application classpath rather than the boot
        // path.
        toolsEntry
                .setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);

        // %JONAS_ROOT%/lib/common/ow_jonas_bootstrap.jar
        IPath bootstrapPath = new Path(jonasRoot).append("lib")
                .append("common").append("ow_jonas_bootstrap.jar");
        // With JONAS_ROOT /opt/jonas this resolves to
        // /opt/jonas/lib/common/ow_jonas_bootstrap.jar.
        IRuntimeClasspathEntry bootstrapEntry = JavaRuntime
                .newArchiveRuntimeClasspathEntry(bootstrapPath);
        bootstrapEntry
                .setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);

        // %JONAS_BASE%/conf
        IRuntimeClasspathEntry jonasBaseConfEntry = JavaRuntime
                .newArchiveRuntimeClasspathEntry(new Path(jonasBase)
                        .append("conf"));
        // The conf directory goes on the user classpath so configuration files there can be loaded
        // as classpath resources.
        jonasBaseConfEntry
                .setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);

        // /<project>/src
        IProject project = CurrentProject.getCurrent();
        // Wraps the current workspace project, taken from CurrentProject, as a Java project to
        // build a project classpath entry.
        IJavaProject jonasProject = JavaCore.create(project);
        IRuntimeClasspathEntry jonasSources = JavaRuntime
                .newProjectRuntimeClasspathEntry(jonasProject);
        jonasSources
                .setClasspathProperty(IRuntimeClasspathEntry.STANDARD_CLASSES);

        // Set the source container to be the given project.
        ProjectSourceContainer sourceContainer = new ProjectSourceContainer(
                project, true);

        // Use the ID of the source locator that was already configured for this launch in case one
        // has been contributed. If one ID is not specified, use the one registered for this
        // launch config type.
        String sourceLocatorID = workingCopy.getAttribute(
                ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, (String) null);
        // Falls back to the launch type's registered locator ID when the fresh working copy
        // carries none.
        if (sourceLocatorID == null) {
            sourceLocatorID = workingCopy.getType().getSourceLocatorId();
        }
        // The locator is made from that ID and then limited to one container, the current project.
        // The true flag also searches projects it references.
        ISourceLookupDirector sourceLocator = (AbstractSourceLookupDirector) DebugPlugin
                .getDefault().getLaunchManager().newSourceLocator(
                        sourceLocatorID);
        sourceLocator
                .setSourceContainers(new ISourceContainer[] { sourceContainer });

        // Entries are stored as mementos, the string form the launch attribute takes. Their order
        // sets lookup order: JONAS_BASE/conf first, then the bootstrap jar, tools.jar and the JRE.
        List classpath = new ArrayList();
        classpath.add(jonasBaseConfEntry.getMemento());
        classpath.add(bootstrapEntry.getMemento());
        classpath.add(toolsEntry.getMemento());
        classpath.add(systemLibsEntry.getMemento());

        List sources = new ArrayList();
        sources.add(jonasSources.getMemento());

        // The main type is fixed; launchName only names the configuration, and launchClass becomes
        // the program arguments.
        workingCopy
                .setAttribute(
                        IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME,
                        "org.objectweb.jonas.server.Bootstrap");
        workingCopy
                .setAttribute(
                        IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS,
                        launchClass);
        // Each value is quoted so paths with spaces survive. catalina.base reuses JONAS_BASE, and
        // vmArguments is appended last after a space. For example, jonasBase /srv/base gives
        // -Djava.security.policy="/srv/base/conf/java.policy".
        workingCopy
                .setAttribute(
                        IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,
                        new StringBuffer()
                                .append("-Dinstall.root=\"")
                                .append(jonasRoot)
                                .append("\"")
                                .append(" -Djonas.base=\"")
                                .append(jonasBase)
                                .append("\"")
                                .append(" -Dcatalina.home=\"")
                                .append(catalinaHome)
                                .append("\"")
                                .append(" -Dcatalina.base=\"")
                                .append(jonasBase)
                                .append("\"")
                                .append(" -Djetty.home=\"")
                                .append(jettyHome)
                                .append("\"")
                                .append(" -Djava.security.policy=\"")
                                .append(jonasBase)
                                .append("/conf/java.policy\"")
                                .append(" -Djava.security.auth.login.config=\"")
                                .append(jonasBase)
                                .append("/conf/jaas.config\"")
                                .append(" -Djonas.classpath=\"")
                                .append("\"")
                                .append(" -Djonas.default.classloader=\"true\"")
                                .append(" -Djava.endorsed.dirs=\"")
                                .append(jonasRoot)
                                .append("/lib/endorsed\"")
                                .append(
                                        " -Djavax.rmi.CORBA.PortableRemoteObjectClass=\"org.objectweb.carol.rmi.multi.MultiPRODelegate\"")
                                .append(
                                        " -Djava.naming.factory.initial=\"org.objectweb.carol.jndi.spi.MultiOrbInitialContextFactory\"")
                                .append(" ").append(vmArguments).toString());
        workingCopy.setAttribute(
                IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, classpath);
        // Turning off the default classpath makes the launch use the explicit list above instead
        // of one computed from the project.
        workingCopy.setAttribute(
                IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, false);

        // Storing the locator's memento and ID lets a debug session resolve sources through the
        // project container set above.
        workingCopy
                .setAttribute(
                        ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO,
                        sourceLocator.getMemento());
        workingCopy
                .setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID,
                        sourceLocator.getId());

        // Persists the working copy and returns the saved configuration, which subclasses can then
        // launch.
        return workingCopy.doSave();
    }

    /**
     * Launch a bootstrap thread
     * 
     * @throws Exception if error
     */
    public abstract void start() throws Exception;

}
