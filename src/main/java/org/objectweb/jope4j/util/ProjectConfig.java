package org.objectweb.jope4j.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jdt.core.JavaCore;
import org.objectweb.jope4j.properties.JPropertyPage;

/**
 * Project configuration
 *
 */
public class ProjectConfig {

    /**
     * The specified project
     */
    private IProject project = null;

    /**
     * Construct a ProjectConfig specified by project
     *
     * @param project The project
     */
    public ProjectConfig(IProject project) {
        // The project must be non-null, because every getter dereferences it.
        this.project = project;
    }

    /**
     * Get name of project
     *
     * @return the name of project
     */
    public String getName() {
        return project.getName();
    }

    /**
     * Get CATALINA_BASE for current project
     *
     * @return the value of CATALINA_BASE
     */
    public String getCatalinaBase() {
        return getVar("CATALINA_BASE");
    }

    /**
     * Get CATALINA55_HOME or CATALINA_HOME of current project
     *
     * @return the value of CATALINA55_HOME or CATALINA_HOME
     */
    public String getCatalinaHome() {
        boolean useTomcat55=true ;
        try {
            // Boolean.valueOf(null) is false, so an unset property selects CATALINA_HOME. Only a
            // CoreException while reading falls back to CATALINA55_HOME.
            useTomcat55 = Boolean.valueOf(project.getPersistentProperty(new QualifiedName("", JPropertyPage.JONAS_CATALINA55_PROPERTY))).booleanValue();
        }  catch (CoreException e) {
            useTomcat55 = true;
        }
        if (useTomcat55){
            return getVar("CATALINA55_HOME");
        } else {
            return getVar("CATALINA_HOME");
        }
    }

    /**
     * Get JETTY_HOME of current project
     *
     * @return the value of JETTY_HOME
     */
    public String getJettyHome() {
        return getVar("JETTY_HOME");
    }

    /**
     * Get JVM parameters for JOnAS instances
     *
     * @return JVM parameters to launch JOnAS
     */
    public String getJOnASJvmArgs() {
        try {
            String ret = project.getPersistentProperty(new QualifiedName("",
                    JPropertyPage.JONAS_VMARGS_PROPERTY));
            // The same default arguments are returned when the property is unset and when reading
            // it fails. Keep the two literals identical.
            if (ret == null) {
                return "-Dhttp.proxyHost=proxy.example -Dhttp.proxyPort=8080 -Dhttp.proxySet=true -Dhttp.nonProxyHosts=localhost|*.corp.example";
            } else {
                return ret;
            }
        } catch (Exception e) {
            DialogError.open(e.getMessage());
            return "-Dhttp.proxyHost=proxy.example -Dhttp.proxyPort=8080 -Dhttp.proxySet=true -Dhttp.nonProxyHosts=localhost|*.corp.example";
        }
    }

    /**
     * Get JOnAS Base of current project
     *
     * @return JOnAS Base of current project
     */
    public String getJOnASBase() {
        try {
            // This returns null both when the property was never set and after a read failure.
            // AntLauncher treats either case as not configured and aborts.
            return project.getPersistentProperty(new QualifiedName("",
                    JPropertyPage.JONAS_BASE_PROPERTY));
        } catch (Exception e) {
            DialogError.open(e.getMessage());
            return null;
        }
    }

    /**
     * Get JOnAS Root of current project
     *
     * @return JOnAS Root of current project
     */
    public String getJOnASRoot() {
        try {
            // Same null contract as getJOnASBase. A failure shows a dialog and also yields null.
            return project.getPersistentProperty(new QualifiedName("",
                    JPropertyPage.JONAS_ROOT_PROPERTY));
        } catch (Exception e) {
            DialogError.open(e.getMessage());
            return null;
        }
    }

    /**
     * Get JOnAS Test of current project
     *
     * @return JOnAS Test of current project
     */
    public String getJOnASTest() {
        try {
            // Same null contract as getJOnASBase. A null result means unset or unreadable.
            return project.getPersistentProperty(new QualifiedName("",
                    JPropertyPage.JONAS_TEST_PROPERTY));
        } catch (Exception e) {
            DialogError.open(e.getMessage());
            return null;
        }
    }

    /**
     * Get value of a variable in classpath
     *
     * @param key The name of variable
     * @return the value of the variable specified by key
     */
    private String getVar(String key) {
        // An undefined classpath variable yields null. Callers test for null to tell whether it is
        // configured.
        IPath path = JavaCore.getClasspathVariable(key);
        if (path != null) {
            return path.toString();
        } else {
            return null;
        }
    }

}
