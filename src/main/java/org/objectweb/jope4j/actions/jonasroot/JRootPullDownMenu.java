/*
 * Builds the JOnAS root pull-down menu each time fillMenu is called, adding nothing unless there
 * is a current project with a ProjectConfig. It then adds an info entry for the configured JOnAS
 * root, followed by start and stop JonasAction entries. When a root path is set, it also adds Ant
 * entries that point at build.xml in that root. All entries share the one ProjectConfig read at
 * the start.
 */
package org.objectweb.jope4j.actions.jonasroot;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Menu;
import org.objectweb.jope4j.actions.JAntAction;
import org.objectweb.jope4j.actions.JAntPullDownMenu;
import org.objectweb.jope4j.actions.JCommonPullDownMenu;
import org.objectweb.jope4j.actions.JonasAction;
import org.objectweb.jope4j.actions.sandbox.JInfoJOnASAction;
import org.objectweb.jope4j.util.CurrentProject;
import org.objectweb.jope4j.util.ProjectConfig;

/**
 * A simple pull down menu for the top level menu view
 */

public class JRootPullDownMenu extends JCommonPullDownMenu {

  
 protected void fillMenu(Menu menu) {

    
    
    // Both checks return early, leaving the menu empty when no project is selected or it has no
    // configuration.
    if (CurrentProject.getCurrent() == null){
      	return ;
    }

     /* GESTION DU JONAS_ROOT */
    

    ProjectConfig projectConfig = CurrentProject.getProjectConfig();

    if (projectConfig == null) {
    	return;
    }

    JInfoJOnASAction actDisp = new JInfoJOnASAction(projectConfig, projectConfig.getJOnASRoot());
    this.addToMenu(menu, actDisp);
    this.addSeparator(menu);

    /* On instancie ? toute les actions pour le menu JonasRoot */

    boolean startMode = true;
    boolean stopMode = false;

    
    // Both entries pass the same "jonas" argument, and only the boolean differs: true for the
    // start entry, false for the stop entry.
    JonasAction action = new JonasAction (projectConfig, "Start JOnAS", "jonas", startMode);
    this.addToMenu(menu, action);

    JonasAction stAction = new JonasAction (projectConfig, "Stop JOnAS", "jonas", stopMode);
    this.addToMenu(menu, stAction);
    this.addSeparator(menu);



    String jonasRoot = projectConfig.getJOnASRoot();
    // Without a root path no build.xml location can be derived, so the Ant entries are left out.
    if (jonasRoot != null) {

      IPath path = new Path(jonasRoot).append("build.xml");

      Action actionJeremie = new JAntAction (projectConfig, "Ant install", path.makeAbsolute().toString(), "install");
      this.addToMenu(menu, actionJeremie);

      // The submenu offers five fixed targets of the same build.xml.
      JAntPullDownMenu targJerem = new JAntPullDownMenu(path.toFile().toString(), "All targets", 
	  new String[]  {	"axis",
                             	"clean",
                             	"install",
                             	"server",
                             	"update_jonasbase"});


      this.addToMenu(menu, targJerem);
    }
  }
}
