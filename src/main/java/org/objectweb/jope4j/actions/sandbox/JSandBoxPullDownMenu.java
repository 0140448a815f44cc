/*
 * Fills the sandbox pull-down menu from the current project. It adds an info entry named after the
 * project configuration, then an Ant submenu and two Ant actions, all run against the build.xml at
 * the root of the current project. It returns before adding anything when there is no current
 * project or no ProjectConfig.
 */
package org.objectweb.jope4j.actions.sandbox;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Menu;
import org.objectweb.jope4j.actions.JAntAction;
import org.objectweb.jope4j.actions.JAntPullDownMenu;
import org.objectweb.jope4j.actions.JCommonPullDownMenu;
import org.objectweb.jope4j.util.CurrentProject;
import org.objectweb.jope4j.util.ProjectConfig;

/**
 * A simple pull down menu for the top level menu view
 */

public class JSandBoxPullDownMenu extends JCommonPullDownMenu {

  protected void fillMenu(Menu menu) {
	
    if (CurrentProject.getCurrent() == null) {
    return ;
    }
    /* GESTION DU JONAS_BASE */

    ProjectConfig projectConfig = CurrentProject.getProjectConfig();

    if (projectConfig == null)
    return ;

    JInfoJOnASAction actDisp = new JInfoJOnASAction(projectConfig,
      projectConfig.getName());

    this.addToMenu(menu, actDisp);
    this.addSeparator(menu);
    
    
    
    /* cas d'une jope4jProject */
    
    String build = (CurrentProject.getCurrent()).getFile("build.xml").getLocation().toFile().getPath();
    // The build path comes from the project's own workspace file rather than the JOnAS root, so
    // these entries work on the project's build.xml.
    JAntPullDownMenu antMenu = new JAntPullDownMenu(build,"Create JOnAS");
    this.addToMenu(menu,antMenu);
    this.addSeparator(menu);
   
    /* On instancie ? toute les actions pour le menu SandBox */
    
    Action actionBis =  new JAntAction (projectConfig, "Ant clean, install", build, "clean,install");
    // The targets "clean,install" are passed to JAntAction as one comma-separated string.
    this.addToMenu(menu, actionBis);
    
    Action actionTer =  new JAntAction (projectConfig, "Ant inst", build, "inst");
    this.addToMenu(menu, actionTer);

    }
}
