/*
 * Builds the tests pull-down menu from the JOnAS test directory named in the project
 * configuration. After an info entry and a separator, it adds an "All tests" Ant submenu for that
 * directory's own build.xml. It then adds one submenu for each immediate subdirectory holding a
 * build.xml, named after that subdirectory. Nothing beyond the info entry is added when the test
 * path is unset or does not exist.
 */
package org.objectweb.jope4j.actions.tests;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.widgets.Menu;
import org.objectweb.jope4j.actions.JAntPullDownMenu;
import org.objectweb.jope4j.actions.JCommonPullDownMenu;
import org.objectweb.jope4j.actions.sandbox.JInfoJOnASAction;
import org.objectweb.jope4j.util.CurrentProject;
import org.objectweb.jope4j.util.DialogError;
import org.objectweb.jope4j.util.ProjectConfig;

/**
 * A simple pull down menu for the top level menuview
 */

public class JTestsPullDownMenu extends JCommonPullDownMenu {

	   protected void fillMenu(Menu menu) {
		
	    if (CurrentProject.getCurrent() == null) {
	      return ;
	    }
	    /* GESTION DU JONAS_TEST */

	    ProjectConfig projectConfig = CurrentProject.getProjectConfig();

	    if (projectConfig == null)
	      return ;

	    JInfoJOnASAction actDisp = new JInfoJOnASAction(projectConfig,
	        projectConfig.getJOnASTest());

	    this.addToMenu(menu, actDisp);
	    this.addSeparator(menu);

	    if (projectConfig.getJOnASTest()!=null){
	    	File jt = new File(projectConfig.getJOnASTest());
	    	if (jt.exists()) {
	    		// sub directories containing a build.xml file
	    		File[] dir = jt.listFiles(new FileFilter() {
	    			// Keeps only directories that contain a regular file named build.xml; plain
	    			// files are rejected.
	    			public boolean accept(File pathname) {
	    				boolean isDir = pathname.isDirectory();
	    				if (isDir)
	    					return new File(pathname, "build.xml").isFile();
	    				else
	    					return false;
	    			}
	    		});

	    		// A failure resolving the canonical path is reported in an error dialog, and the
	    		// subdirectory entries are still built.
	    		try {
					String filename = (new File(jt, "build.xml")).getCanonicalPath();
					JAntPullDownMenu general = new JAntPullDownMenu(filename, "All tests", 
							new String[]  {"clean",
											 "install",
											 "report"});
					this.addToMenu(menu, general);
				}
	    		catch (IOException e1) {
					DialogError.open("Can't add menu for tests '"+e1.getMessage()+"'");
				}
	    		// listFiles yields null when the directory cannot be read, in which case no
	    		// subdirectory entries are added.
	    		if (dir!=null) {
					List report = new Vector();
					report.add("conformance");
					report.add("examples");
					report.add("ws");
					for (int i = 0; i < dir.length; i++) {
						JAntPullDownMenu build=null;
						try {
							String filename = (new File(dir[i], "build.xml")).getCanonicalPath();
							// The name is the parent folder of build.xml: for
							// /t/examples/build.xml, lastSlash precedes build.xml and
							// beforeLastSlash precedes examples, giving "examples".
							int lastSlash = filename.lastIndexOf(File.separator);
							int beforeLastSlash = filename.substring(0,lastSlash).lastIndexOf(File.separator);
							String name=filename.substring(beforeLastSlash+1,lastSlash);
							// Only conformance, examples and ws get the fixed clean, install and
							// report targets; other folders use the constructor taking true.
							if (report.contains(name)) {
								build = new JAntPullDownMenu(filename, name, new String[]{"clean","install","report"});
							} else {
								build = new JAntPullDownMenu(filename, name,true);
							}
						} catch (IOException e1) {
							DialogError.open("Can't add menu for tests '"+e1.getMessage()+"'");
						}
						this.addToMenu(menu, build);
					}
	    		}
	    	}
	    	
	    }	 
	   }

}
